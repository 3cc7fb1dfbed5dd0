/*
 * Carries the cart reply in a DataBean and turns each cart row into an adapter item. DataBean
 * holds the rows, the selected and whole-cart totals, the csrf pair and the error lists; its copy
 * constructor keeps only the non-row parts. Each ListBean answers the CartItem calls: getLayoutRes
 * picks a layout from template_id, isChecked and setChecked share is_selected with the serialized
 * flag, getCheckableViewId follows canSelected, and convert hands the row to the view holder.
 */
package com.rs.dhb.shoppingcar.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.MultiUnitsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of cart/getCart and of the cart actions: the cart count, the server's errors, the csrf
 * token and version and the lines the server changed; getCart adds the rows (list) and the totals
 * of the selected rows.
 */
public class NewCartResult {

    /**
     * Only member of the outer class; everything the reply carries is reached through getData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Rows as sent, each group row before the lines it owns; stays null after the copy
         * constructor, which does not take it.
         */
        private List<ListBean> list;
        /**
         * The three select values and real_discount_amount are the only totals with setters, so
         * they can be replaced after parsing while count and the whole-cart totals cannot.
         */
        private String select_total_money;
        private String select_count;
        private String select_total_quantity;
        private String real_discount_amount;

        private String count;
        /** the whole cart's amount and quantity, shown under the promotion and search lists */
        private String total_money;
        private String total_quantity;
        /**
         * The csrf token and its version travel as a pair; the copy constructor always takes both
         * together.
         */
        private String csrf_token;
        private String csrf_version;
        private String error_message;
        private boolean has_error;
        /**
         * Held as a double so a fractional value in the reply is kept.
         */
        private double action_micro_time;
        /**
         * Both error lists use CartBaseInfoResult's CartErrorResponse; only errors has a setter,
         * and add_errors is filled only by parsing or the copy constructor.
         */
        private List<CartBaseInfoResult.CartErrorResponse> errors;
        private List<CartBaseInfoResult.CartErrorResponse> add_errors;
        /**
         * Has a getter and no setter, so nothing in this class sets these rows; the copy
         * constructor leaves them null.
         */
        private List<ListBean> changeTemplateList;

        /**
         * Declared explicitly because declaring the copy constructor removes the implicit
         * no-argument constructor Java would otherwise supply, and building an empty DataBean, by
         * hand or by a parser that calls the no-argument form, needs it.
         */
        public DataBean() {
        }

        // Takes over the cart/add reply that the H5 page passes on
        public DataBean(DataBean bean) {
            // Copies eight values from the given bean; list, the select totals,
            // real_discount_amount, total_money, total_quantity and changeTemplateList stay null.
            // The two error lists are assigned by reference, so changes to their contents show
            // through both beans. A null bean throws NullPointerException here.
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

        public String getTotal_money() {
            return total_money;
        }

        public String getTotal_quantity() {
            return total_quantity;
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

        public List<ListBean> getList() {
            return list;
        }

        public String getSelect_total_money() {
            return select_total_money;
        }

        public void setSelect_total_money(String select_total_money) {
            this.select_total_money = select_total_money;
        }

        public String getSelect_count() {
            return select_count;
        }

        public void setSelect_count(String select_count) {
            this.select_count = select_count;
        }

        public String getSelect_total_quantity() {
            return select_total_quantity;
        }

        public void setSelect_total_quantity(String select_total_quantity) {
            this.select_total_quantity = select_total_quantity;
        }

        public String getReal_discount_amount() {
            return real_discount_amount;
        }

        public void setReal_discount_amount(String real_discount_amount) {
            this.real_discount_amount = real_discount_amount;
        }

        /**
         * With setHas_error, the only way to change the error state after construction; setting
         * one leaves the other and error_message as they were.
         */
        public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
            this.errors = errors;
        }

        public void setHas_error(boolean has_error) {
            this.has_error = has_error;
        }

        /**
         * One cart row: a goods line, or a group row (promotion, multi-spec head, split,
         * collaborator) followed by the lines it owns; template_id tells which and picks the
         * layout. The getters and setters also carry the fastjson copy in
         * CartManager.loadCartList.
         */
        public static class ListBean implements CartItem, Serializable {

            private String goods_id;
            private String price_id;
            private String promotion_id;
            private String promotion_type;
            private String quantity;
            private String units;
            /**
             * Decides the row's kind and layout in getLayoutRes; null or an unknown value gives
             * the plain goods layout.
             */
            private String template_id;
            /**
             * Read by isChecked, getIs_selected and is_selected() and written by setChecked and
             * setIs_selected, so the adapter's checkbox and the fastjson copy share one flag.
             */
            private boolean is_selected;
            private String gid;
            private String cart_item_unique_id;
            private String goods_name;
            private String goods_options_name;
            private String goods_picture;
            private String price;
            private String min_order;
            private String order_units;
            private String base_units;
            private String middle_units;
            private String container_units;
            /**
             * Unit rates, counts and prices stay strings, so arithmetic on them needs parsing
             * first, and a missing value is null rather than zero.
             */
            private String base2middle_unit_rate;
            private String conversion_number;
            private boolean is_double_sell;
            /**
             * Both lists are handed out and replaced by reference, not copied.
             */
            private List<MultiUnitsBean> units_list;
            private List<String> price_ids;
            private String promotion_name;
            private String split_type;
            private String split_name;
            private String collaborator_id;
            private String collaborator_name;
            /**
             * Kept as raw strings with no checks, as the old cart's GoodsOrder also keeps them.
             */
            private String origin_type;
            private String top_category_is_service;
            /**
             * The flag is a boolean while its number and unit stay strings; nothing here links
             * them, so a row may carry a number with the flag false.
             */
            private boolean is_auto_distribution;
            private String auto_distribution_number;
            private String auto_distribution_unit;
            private String error_message;
            /**
             * needHide starts false and canSelected starts true, the latter because its
             * initializer runs in the implicit constructor; both go through Java serialization
             * with the row since neither is transient.
             */
            private boolean needHide;
            private boolean canSelected = true;

            @Override
            public boolean isChecked() {
                return is_selected;
            }

            @Override
            public void setChecked(boolean checked) {
                is_selected = checked;
            }

            /**
             * Binding is left to the view holder, which receives this row through onBindItem.
             */
            @Override
            public void convert(BaseCartViewHolder helper) {
                helper.onBindItem(this);
            }

            /**
             * Maps template_id to a layout; null becomes the empty string first because a switch
             * on a null String throws NullPointerException. Matching is exact and case-sensitive:
             * multi_spec gives item_cart_multi_spec_layout, while Multi_spec, an empty string,
             * null or any unlisted id falls to item_cart_goods_layout. A new row kind needs its
             * own case here or it renders as a goods line.
             */
            @Override
            public int getLayoutRes() {
                switch (template_id == null ? "" : template_id) {
                    case "promotion":
                        return R.layout.item_cart_promotion_layout;
                    case "multi_spec_goods_head":
                        return R.layout.item_cart_multi_spec_goods_head_layout;
                    case "multi_spec":
                        return R.layout.item_cart_multi_spec_layout;
                    case "promotion_package_buy":
                        return R.layout.item_cart_promotion_package_buy_layout;
                    case "package_goods":
                        return R.layout.item_cart_package_goods_layout;
                    case "goods_split":
                        return R.layout.item_cart_goods_split_layout;
                    case "collaborator":
                        return R.layout.item_cart_collaborator_layout;
                    case "invalid_goods_head":
                        return R.layout.item_cart_invalid_goods_head_layout;
                    case "invalid_goods":
                        return R.layout.item_cart_invalid_goods_layout;
                    case "unable_goods":
                        return R.layout.item_cart_unable_goods_layout;
                    case "line":
                        return R.layout.item_cart_line_layout;
                    case "self":
                        return R.layout.item_cart_self_layout;
                    default:
                        return R.layout.item_cart_goods_layout;
                }
            }

            /**
             * Returns the item_select view id only while canSelected is true and 0 otherwise, so a
             * row made unselectable through setCanSelected reports no checkable view.
             */
            @Override
            public int getCheckableViewId() {
                return canSelected ? R.id.item_select : 0;
            }

            /**
             * Every row, group or goods line, takes exactly one span.
             */
            @Override
            public int getSpanSize() {
                return 1;
            }

            public boolean getIs_selected() {
                return is_selected;
            }

            public String getGid() {
                return gid;
            }

            public String getCart_item_unique_id() {
                return cart_item_unique_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_options_name() {
                return goods_options_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getPrice() {
                return price;
            }

            public String getMin_order() {
                return min_order;
            }

            public String getOrder_units() {
                return order_units;
            }

            public String getBase_units() {
                return base_units;
            }

            public String getMiddle_units() {
                return middle_units;
            }

            public String getContainer_units() {
                return container_units;
            }

            public String getBase2middle_unit_rate() {
                return base2middle_unit_rate;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public boolean getIs_double_sell() {
                return is_double_sell;
            }

            public List<MultiUnitsBean> getUnits_list() {
                return units_list;
            }

            public List<String> getPrice_ids() {
                return price_ids;
            }

            public String getPromotion_name() {
                return promotion_name;
            }

            public String getSplit_type() {
                return split_type;
            }

            public String getSplit_name() {
                return split_name;
            }

            public String getCollaborator_id() {
                return collaborator_id;
            }

            public String getCollaborator_name() {
                return collaborator_name;
            }

            public String getOrigin_type() {
                return origin_type;
            }

            public String getTop_category_is_service() {
                return top_category_is_service;
            }

            /**
             * Boolean getters mix forms: isIs_auto_distribution and isNeedHide here,
             * getIs_selected and getIs_double_sell elsewhere; renaming one changes the property
             * name that a getter-based copy sees.
             */
            public boolean isIs_auto_distribution() {
                return is_auto_distribution;
            }

            public String getAuto_distribution_number() {
                return auto_distribution_number;
            }

            public String getAuto_distribution_unit() {
                return auto_distribution_unit;
            }

            public String getError_message() {
                return error_message;
            }

            public void setError_message(String error_message) {
                this.error_message = error_message;
            }

            public boolean isNeedHide() {
                return needHide;
            }

            public void setNeedHide(boolean needHide) {
                this.needHide = needHide;
            }

            /**
             * Turning this off only withholds the checkable view id from the adapter; is_selected
             * keeps its value, so a row can stay selected while it cannot be toggled.
             */
            public void setCanSelected(boolean canSelected) {
                this.canSelected = canSelected;
            }

            public boolean isCanSelected() {
                return canSelected;
            }

            /**
             * Every field has both a getter and a setter so the fastjson copy in
             * CartManager.loadCartList carries all of them; a field added without the pair would
             * be left out of that copy.
             */
            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setCart_item_unique_id(String cart_item_unique_id) {
                this.cart_item_unique_id = cart_item_unique_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_options_name(String goods_options_name) {
                this.goods_options_name = goods_options_name;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setMin_order(String min_order) {
                this.min_order = min_order;
            }

            public void setOrder_units(String order_units) {
                this.order_units = order_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
            }

            public void setMiddle_units(String middle_units) {
                this.middle_units = middle_units;
            }

            public void setContainer_units(String container_units) {
                this.container_units = container_units;
            }

            public void setBase2middle_unit_rate(String base2middle_unit_rate) {
                this.base2middle_unit_rate = base2middle_unit_rate;
            }

            public void setConversion_number(String conversion_number) {
                this.conversion_number = conversion_number;
            }

            public void setIs_double_sell(boolean is_double_sell) {
                this.is_double_sell = is_double_sell;
            }

            public void setUnits_list(List<MultiUnitsBean> units_list) {
                this.units_list = units_list;
            }

            public void setPrice_ids(List<String> price_ids) {
                this.price_ids = price_ids;
            }

            public void setPromotion_name(String promotion_name) {
                this.promotion_name = promotion_name;
            }

            public void setSplit_type(String split_type) {
                this.split_type = split_type;
            }

            public void setSplit_name(String split_name) {
                this.split_name = split_name;
            }

            public void setCollaborator_id(String collaborator_id) {
                this.collaborator_id = collaborator_id;
            }

            public void setCollaborator_name(String collaborator_name) {
                this.collaborator_name = collaborator_name;
            }

            public void setOrigin_type(String origin_type) {
                this.origin_type = origin_type;
            }

            public void setTop_category_is_service(String top_category_is_service) {
                this.top_category_is_service = top_category_is_service;
            }

            public void setIs_auto_distribution(boolean is_auto_distribution) {
                this.is_auto_distribution = is_auto_distribution;
            }

            public void setAuto_distribution_number(String auto_distribution_number) {
                this.auto_distribution_number = auto_distribution_number;
            }

            public void setAuto_distribution_unit(String auto_distribution_unit) {
                this.auto_distribution_unit = auto_distribution_unit;
            }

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

            /**
             * fastjson's JSONField gives this method's value the key is_selected, the same name as
             * the field it returns.
             */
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
