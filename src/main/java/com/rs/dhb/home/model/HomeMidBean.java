/*
 * Holds the parsed home page middle section response: a status wrapper with code, message,
 * action_time and a data payload of promotion lists. PromotionBean groups four lists of
 * PromotionListBean entries by promotion kind and one list of ComboListBean packages.
 * PromotionListBean derives a fallback picture and a localized type label from promotion_type,
 * while ComboListBean replaces each null field with an empty string or empty list. Only the
 * package list getter in PromotionBean guards against null; the four promotion list getters return
 * null when their field was never set.
 */
package com.rs.dhb.home.model;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMidBean {

    /**
     * Kept as an int, unlike the string fields below.
     */
    private int action_time;
    private String code;
    /**
     * Payload with the promotion lists; null until setData is called.
     */
    private PromotionBean data;
    private String message;

    public int getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public PromotionBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PromotionBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so instances need no enclosing HomeMidBean.
     */
    public static class PromotionBean {

        private List<PromotionListBean> promotion_buy_list;
        private List<PromotionListBean> promotion_full_list;
        private List<PromotionListBean> promotion_group_list;
        private List<PromotionListBean> promotion_special_list;
        private List<ComboListBean> promotion_package_list;


        /**
         * May return null; unlike getPromotion_package_list, the promotion list getters do not
         * substitute an empty list.
         */
        public List<PromotionListBean> getPromotion_buy_list() {
            return promotion_buy_list;
        }

        public List<PromotionListBean> getPromotion_full_list() {

            return promotion_full_list;

        }

        public List<PromotionListBean> getPromotion_group_list() {
            return promotion_group_list;
        }

        public List<ComboListBean> getPromotion_package_list() {
            // A fresh empty list is returned on null and not stored, so items added to it are
            // lost.
            return promotion_package_list == null ? new ArrayList<ComboListBean>() : promotion_package_list;
        }

        public List<PromotionListBean> getPromotion_special_list() {
            return promotion_special_list;
        }

        public void setPromotion_buy_list(List<PromotionListBean> promotion_buy_list) {
            this.promotion_buy_list = promotion_buy_list;
        }

        public void setPromotion_full_list(List<PromotionListBean> promotion_full_list) {
            this.promotion_full_list = promotion_full_list;
        }

        public void setPromotion_group_list(List<PromotionListBean> promotion_group_list) {
            this.promotion_group_list = promotion_group_list;
        }

        public void setPromotion_package_list(List<ComboListBean> promotion_package_list) {
            this.promotion_package_list = promotion_package_list;
        }

        public void setPromotion_special_list(List<PromotionListBean> promotion_special_list) {
            this.promotion_special_list = promotion_special_list;

        }

        /**
         * Every field is a string, including counts, quotas and dates, so numeric use needs
         * parsing.
         */
        public static class PromotionListBean {

            private String begin_date;
            private String end_date;
            private String goods_count_used;
            private String picture_url;
            private String product_quota;
            private String promotion_id;
            private String promotion_name;
            private String promotion_status;
            private String promotion_type;
            private String promotion_type_zh;
            private String status_en;

            public String getBegin_date() {
                return begin_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getGoods_count_used() {
                return goods_count_used;
            }

            public String getPicture_url() {
                if (StringUtils.isEmpty(picture_url)) {
                    picture_url = "res://com.rs.dhb/";
                    // promotion_type must be non-null here, since a switch on a null string throws
                    // NullPointerException.
                    switch (promotion_type) {
                        case "buy_present":
                            picture_url += R.drawable.img_home_activity2;
                            break;
                        case "group_buy":
                            picture_url += R.drawable.img_home_activity3;
                            break;
                        case "full_gift":
                            picture_url += R.drawable.img_home_activity1;
                            break;
                        case "special":
                            picture_url += R.drawable.img_home_activity4;
                            break;
                    }//区分活动
                }
                return picture_url;
            }

            public String getProduct_quota() {
                return product_quota;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public String getPromotion_name() {
                return promotion_name;
            }

            public String getPromotion_status() {
                return promotion_status;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            /**
             * The label is recomputed from promotion_type on each call and read through
             * AppUtils.appContext.
             */
            public String getPromotion_type_zh() {
                // 0 marks an unmatched type, since a real Android resource id is never 0.
                int value = 0;
                // Same four types as getPicture_url; promotion_type must be non-null here as well.
                switch (promotion_type) {
                    case "buy_present":
                        value = R.string.maizengzhuanqu_y6i;
                        break;
                    case "group_buy":
                        value = R.string.xianshituangou_s7z;
                        break;
                    case "full_gift":
                        value = R.string.manzengzhuanqu_xxn;
                        break;
                    case "special":
                        value = R.string.tejiazhuanqu_dlh;
                        break;
                }//区分活动
                // unknown promotion types have no label
                return value == 0 ? "" : AppUtils.appContext.getString(value);
            }

            public String getStatus_en() {
                return status_en;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setGoods_count_used(String goods_count_used) {
                this.goods_count_used = goods_count_used;
            }

            /**
             * A non-empty value set here bypasses the fallback in getPicture_url; an empty or null
             * value lets the fallback run again.
             */
            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public void setProduct_quota(String product_quota) {
                this.product_quota = product_quota;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public void setPromotion_name(String promotion_name) {
                this.promotion_name = promotion_name;
            }

            public void setPromotion_status(String promotion_status) {
                this.promotion_status = promotion_status;
            }

            /**
             * Changing the type changes getPromotion_type_zh at once, but not a picture_url that
             * getPicture_url has already filled in.
             */
            public void setPromotion_type(String promotion_type) {
                this.promotion_type = promotion_type;
            }

            public void setPromotion_type_zh(String promotion_type_zh) {
                this.promotion_type_zh = promotion_type_zh;
            }

            public void setStatus_en(String status_en) {
                this.status_en = status_en;
            }
        }

        /**
         * Non-static inner class, so each instance is tied to an enclosing PromotionBean instance.
         */
        public class ComboListBean {

            private String begin_date;
            private String end_date;
            private String goods_counts;
            private String package_amount;
            private String package_id;
            private String package_name;
            private String package_status;
            private String save_money;
            private List<String> goods_picture;

            /**
             * Each string getter here returns "" instead of null, so callers can concatenate or
             * compare without null checks.
             */
            public String getBegin_date() {
                return begin_date == null ? "" : begin_date;
            }

            public String getEnd_date() {
                return end_date == null ? "" : end_date;
            }

            public String getGoods_counts() {
                return goods_counts == null ? "" : goods_counts;
            }

            /**
             * The empty list returned on null is new on each call and not stored.
             */
            public List<String> getGoods_picture() {
                return goods_picture == null ? new ArrayList<String>() : goods_picture;
            }

            public String getPackage_amount() {
                return package_amount == null ? "" : package_amount;
            }

            public String getPackage_id() {
                return package_id == null ? "" : package_id;
            }

            public String getPackage_name() {
                return package_name == null ? "" : package_name;
            }

            public String getPackage_status() {
                return package_status == null ? "" : package_status;
            }

            public String getSave_money() {
                return save_money == null ? "" : save_money;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setGoods_counts(String goods_counts) {
                this.goods_counts = goods_counts;
            }

            /**
             * Passing null makes getGoods_picture return a fresh empty list.
             */
            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
            }

            public void setPackage_amount(String package_amount) {
                this.package_amount = package_amount;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public void setPackage_status(String package_status) {
                this.package_status = package_status;
            }

            /**
             * Null is stored as given; getSave_money turns it into "".
             */
            public void setSave_money(String save_money) {
                this.save_money = save_money;
            }
        }
    }
}
