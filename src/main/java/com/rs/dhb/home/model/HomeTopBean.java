/*
 * Holds the top part of the home page reply: banners, first-level categories, brands, notices and
 * tags, each as a list of small read-only beans. The getters return the fields as they are, so a
 * list is null unless deserialisation set it and must be checked before use.
 */
package com.rs.dhb.home.model;

import java.util.List;

/**
 * DingHuo/getIndexPageTop 的返回：轮播图、一级分类、品牌、公告和标签
 */
public class HomeTopBean {

    private HomeTopData data;

    public HomeTopData getData() {
        return data;
    }

    /**
     * 首页顶部数据
     */
    public static class HomeTopData {

        private List<BannerBean> banner;
        private List<CategoryListBean> category_list;
        private List<BrandListBean> brand_list;
        private List<MsgListBean> msg_list;
        private List<TagsBean> tags;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public List<BrandListBean> getBrand_list() {
            return brand_list;
        }

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * 轮播图：图片、跳转类型（notice、goods、promotion、package、fullgift、chain）和跳转对象
         */
        public static class BannerBean {

            private String img;
            private String link;
            private String item;

            public String getImg() {
                return img;
            }

            public String getLink() {
                return link;
            }

            public String getItem() {
                return item;
            }
        }

        /**
         * 分类
         */
        public static class CategoryListBean {

            /**
             * The ids here and in the other beans are strings, so compare them with equals, not
             * ==.
             */
            private String category_id;
            private String category_name;
            private String category_pic;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getCategory_pic() {
                return category_pic;
            }
        }

        /**
         * 品牌
         */
        public static class BrandListBean {

            private String brand_id;
            private String brand_name;
            /**
             * Brand logo kept as a string, like every other image field in these beans.
             */
            private String brand_logo;

            public String getBrand_id() {
                return brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getBrand_logo() {
                return brand_logo;
            }
        }

        /**
         * 公告
         */
        public static class MsgListBean {

            private String affiche_notice_id;
            private String document_title;

            public String getAffiche_notice_id() {
                return affiche_notice_id;
            }

            public String getDocument_title() {
                return document_title;
            }
        }

        /**
         * 标签
         */
        public static class TagsBean {

            /**
             * Tag fields have getters only and are all strings.
             */
            private String functionid;
            private String name;
            private String image;

            public String getFunctionid() {
                return functionid;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
