/*
 * Holds one page of a home topic goods reply: the goods, the topics to choose from, the current
 * topic, the page number, whether this is the last page, and the packages in the cart. The fields
 * have only getters, so they hold what deserialisation set. Anything unset stays null, 0 or false.
 */
package com.rs.dhb.home.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * DingHuo/getIndexTopicGoods 的返回：一页主题商品、主题列表、当前主题、页码、是否最后一页和购物车里的套餐
 */
public class HomeBottomBean {

    private HomeBottomData data;

    public HomeBottomData getData() {
        return data;
    }

    /**
     * 主题商品
     */
    public static class HomeBottomData {

        private List<GoodsItem> list;
        private List<TopicListBean> topic_list;
        private String topic_id;
        /**
         * Page number of this reply. It is a primitive int, unlike the string ids, so it reads 0
         * when unset.
         */
        private int cpage;
        /**
         * A primitive, so an unset value reads as false.
         */
        private boolean is_end;
        private List<CartPackage> cart_package;

        public List<GoodsItem> getList() {
            return list;
        }

        public List<TopicListBean> getTopic_list() {
            return topic_list;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public int getCpage() {
            return cpage;
        }

        public boolean getIs_end() {
            return is_end;
        }

        public List<CartPackage> getCart_package() {
            return cart_package;
        }

        /**
         * 主题
         */
        public static class TopicListBean {

            private String topic_id;
            private String topic_name;

            public String getTopic_id() {
                return topic_id;
            }

            public String getTopic_name() {
                return topic_name;
            }
        }

        /**
         * 购物车里的套餐
         */
        public static class CartPackage {

            private String package_key;
            private String package_id;
            /**
             * The amount and counts are kept as strings, so any arithmetic needs them parsed
             * first.
             */
            private String package_amount;
            private String number;
            private String goods_number;
            /**
             * The elements are plain Objects, so their shape is left to whoever reads them.
             */
            private List<Object> packages;

            public String getPackage_key() {
                return package_key;
            }

            public String getPackage_id() {
                return package_id;
            }

            public String getPackage_amount() {
                return package_amount;
            }

            public String getNumber() {
                return number;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public List<Object> getPackages() {
                return packages;
            }
        }
    }
}
