/*
 * Holds the home advert popup reply, reached through data and then advert: an image and the
 * address opened on tap. Each level is null unless deserialisation set it, so readers check every
 * step.
 */
package com.rs.dhb.home.model;

/**
 * 首页广告弹框的数据
 */
public class HomeMultiResult {

    private HomeMultiData data;

    public HomeMultiData getData() {
        return data;
    }

    /**
     * 广告
     */
    public static class HomeMultiData {

        private Advert advert;

        public Advert getAdvert() {
            return advert;
        }

        /**
         * 广告图片和点击打开的地址
         */
        public static class Advert {

            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
