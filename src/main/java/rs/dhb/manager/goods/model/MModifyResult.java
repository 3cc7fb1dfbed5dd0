/*
 * Reply for a goods load; its data reuses the request type.
 */
package rs.dhb.manager.goods.model;

/**
 * 修改商品资料页读取到的商品资料
 */
public class MModifyResult {

    private MModifyGoodsDetail data;

    public MModifyGoodsDetail getData() {
        return data;
    }
}
