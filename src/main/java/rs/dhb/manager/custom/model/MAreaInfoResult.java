/*
 * Area reply whose data reuses the screening data shape, so the same tree types can read it.
 */
package rs.dhb.manager.custom.model;

/**
 * 归属地区：三级地区树，与筛选项中的地区同样的结构
 */
public class MAreaInfoResult {

    private MCustomScreenningResult.MScreenningData data;

    public MCustomScreenningResult.MScreenningData getData() {
        return data;
    }
}
