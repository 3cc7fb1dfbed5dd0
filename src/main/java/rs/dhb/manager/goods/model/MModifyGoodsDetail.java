/*
 * One object serves as both the load request and the save body: goods_id picks the goods, and
 * attr_id picks a price attribute, left null for goods-level requests. skey is write-only and is
 * set by MModifyModel.post just before sending.
 */
package rs.dhb.manager.goods.model;

/**
 * 商品（或其一个价格属性）的可修改资料，读取和保存用同一份
 */
public class MModifyGoodsDetail {

    private String skey;
    private String goods_id;
    private String attr_id;

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }
}
