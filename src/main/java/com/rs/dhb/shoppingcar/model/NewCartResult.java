package com.rs.dhb.shoppingcar.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.rs.dhb.goods.model.CartBaseInfoResult;

import java.util.List;

/**
 * Reply of cart/getCart and of the cart actions: the cart count, the server's errors, the csrf
 * token and version and the lines the server changed.
 */
public class NewCartResult {

    public static class DataBean {

        private String count;
        private String csrf_token;
        private String csrf_version;
        private String error_message;
        private boolean has_error;
        private double action_micro_time;
        private List<CartBaseInfoResult.CartErrorResponse> errors;
        private List<CartBaseInfoResult.CartErrorResponse> add_errors;
        private List<ListBean> changeTemplateList;

        public DataBean() {
        }

        // Takes over the cart/add reply that the H5 page passes on
        public DataBean(DataBean bean) {
            this.count = bean.getCount();
            this.csrf_token = bean.getCsrf_token();
            this.csrf_version = bean.getCsrf_version();
            this.error_message = bean.getError_message();
            this.has_error = bean.getHas_error();
            this.action_micro_time = bean.getAction_micro_time();
            this.errors = bean.getErrors();
            this.add_errors = bean.getAdd_errors();
        }

        public String getCount() {
            return count;
        }

        public String getCsrf_token() {
            return csrf_token;
        }

        public String getCsrf_version() {
            return csrf_version;
        }

        public String getError_message() {
            return error_message;
        }

        public boolean getHas_error() {
            return has_error;
        }

        public double getAction_micro_time() {
            return action_micro_time;
        }

        public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
            return errors;
        }

        public List<CartBaseInfoResult.CartErrorResponse> getAdd_errors() {
            return add_errors;
        }

        public List<ListBean> getChangeTemplateList() {
            return changeTemplateList;
        }

        /**
         * One cart line. The getters and setters also carry the fastjson copy in
         * CartManager.loadCartList.
         */
        public static class ListBean {

            private String goods_id;
            private String price_id;
            private String promotion_id;
            private String promotion_type;
            private String quantity;
            private String units;
            private String template_id;
            private boolean is_selected;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getPrice_id() {
                return price_id;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            public void setPromotion_type(String promotion_type) {
                this.promotion_type = promotion_type;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            @JSONField(name = "is_selected")
            public boolean is_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }
        }
    }
}
