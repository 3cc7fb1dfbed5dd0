/*
 * Request body for saving the picture order: skey and goods_id identify the goods, and content
 * lists each picture's resource_id with its sort value. There are only setters, so the object is
 * built by callers and read only by serialization.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 保存商品图片顺序的请求：每张图片的 resource_id 和排序值
 */
public class MModifyPicture {

    private String skey;
    private String goods_id;
    private List<MModifyContent> content;

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setContent(List<MModifyContent> content) {
        this.content = content;
    }

    /**
     * Each entry repeats the goods id beside its own picture.
     */
    public static class MModifyContent {
        private String goods_id;
        private String resource_id;
        private String sort;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
