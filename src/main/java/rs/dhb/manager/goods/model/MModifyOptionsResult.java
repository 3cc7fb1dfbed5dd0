/*
 * Reply for a price attribute load; its data reuses the request type.
 */
package rs.dhb.manager.goods.model;

/**
 * 修改价格属性页读取到的属性资料
 */
public class MModifyOptionsResult {

    private MModifyGoodsDetail data;

    public MModifyGoodsDetail getData() {
        return data;
    }
}
