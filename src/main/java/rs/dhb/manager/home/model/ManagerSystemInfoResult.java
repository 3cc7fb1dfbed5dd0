/*
 * Holds one response envelope and the manager settings nested inside it, as plain get/set beans.
 * The outer object carries action_time, code, message and a data object of type ManagerSystemInfo.
 * ManagerSystemInfo groups flat strings plus nested setting objects: clients, goods, orders,
 * inventory, order manager, company features, a dialog and IM settings. Every nested class is a
 * non-static inner class, so each instance is tied to an enclosing ManagerSystemInfoResult. Some
 * getters replace null with a fixed default, so what a reader sees for an unset field depends on
 * which getter it calls.
 */
package rs.dhb.manager.home.model;

import java.util.ArrayList;

/**
 * The four envelope fields have no defaults: each getter returns exactly what was set, and null
 * when nothing was. Inner classes are declared here rather than as static nested classes, so code
 * outside an instance must build them as outer.new ClienManager() and so on.
 */
public class ManagerSystemInfoResult {

    private String action_time;
    private String code;
    /**
     * Stays null until setData is called, and getData returns that null, so chained reads such as
     * getData().getOrder_set() need a null check on each step.
     */
    private ManagerSystemInfo data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public ManagerSystemInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ManagerSystemInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Its getters follow three patterns: raw value (null when unset), empty string when null, or a
     * fixed letter when null. Nested setting objects are never created on demand, so
     * getClient_manager, getGoods_set and the rest return null until their setters run.
     */
    public class ManagerSystemInfo{

        private String accounts_id;
        private String company_id;
        private String company_union_goods_id;
        private String company_union_goods_name;
        private String company_union_id;
        private String app_manager_not_show_statement;
        private String is_salesman;
        private String system_name;
        private String is_enable_zhibo;
        private String need_verificate;
        private String place_order_online;
        private String place_order_offline;
        private String role;
        /**
         * The field name carries an m prefix while its accessors are getCompany_union_name and
         * setCompany_union_name, so anything keyed by field name sees mCompany_union_name and
         * anything keyed by accessor name sees company_union_name.
         */
        private String mCompany_union_name;
        private ClienManager client_manager;
        private GoodsSet goods_set;
        private OrderSet order_set;
        private InventorySet inventory_set;
        private OrderManager order_manager;
        private CompanyFeature company_feature;
        private String split_type_permission;
        private DialogBean dialog;
        private String pre_picture_pro;
        private String pre_picture;
        private IMSet im_set;

        public String getAccounts_id() {
            return accounts_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_union_goods_id() {
            return company_union_goods_id;
        }

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public String getCompany_union_goods_name() {
            return company_union_goods_name;
        }

        public String getCompany_union_id() {
            return company_union_id;
        }

        /**
         * Reads mCompany_union_name unchanged, with no null substitution.
         */
        public String getCompany_union_name() {
            return mCompany_union_name;
        }

        /**
         * Returns "" instead of null, so callers can call equals or length on the result directly;
         * a value never set reads as "", the same as an explicit empty string.
         */
        public String getApp_manager_not_show_statement() {
            return app_manager_not_show_statement==null?"":app_manager_not_show_statement;
        }

        /**
         * Same empty-string substitution as above; an unset value and "" cannot be told apart
         * through this getter.
         */
        public String getIs_enable_zhibo() {
            return is_enable_zhibo==null?"":is_enable_zhibo;
        }

        /**
         * Same empty-string substitution; null is reported as "".
         */
        public String getNeed_verificate() {
            return need_verificate==null?"":need_verificate;
        }

        /**
         * This is the only reader of role and returns it raw, so null comes back when setRole was
         * never called. Its name differs from the setter, so a getRole/setRole pair does not exist
         * here.
         */
        public String getRose() {
            return role;
        }


        public String getSplit_type_permission() {
            return split_type_permission;
        }

        public String getIs_salesman() {
            return is_salesman;
        }

        /**
         * Defaults to "F" rather than "" when null: unset reads as "F", while an explicitly set ""
         * stays "". Callers checking for "T" therefore get false for unset values.
         */
        public String getPlace_order_online() {
            return place_order_online==null?"F":place_order_online;
        }

        /**
         * Same "F" default as getPlace_order_online: null becomes "F", any set value, including
         * "", is returned unchanged.
         */
        public String getPlace_order_offline() {
            return place_order_offline==null?"F":place_order_offline;
        }

        public String getSystem_name() {
            return system_name;
        }

        public ClienManager getClient_manager() {
            return client_manager;
        }

        public GoodsSet getGoods_set() {
            return goods_set;
        }

        public InventorySet getInventory_set() {
            return inventory_set;
        }

        public OrderManager getOrder_manager() {
            return order_manager;
        }

        public OrderSet getOrder_set() {
            return order_set;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public String getPre_picture_pro() {
            return pre_picture_pro;
        }

        public String getPre_picture() {
            return pre_picture;
        }

        public IMSet getIm_set() {
            return im_set;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setCompany_union_goods_id(String company_union_goods_id) {
            this.company_union_goods_id = company_union_goods_id;
        }

        public void setApp_manager_not_show_statement(String app_manager_not_show_statement) {
            this.app_manager_not_show_statement = app_manager_not_show_statement;
        }

        public void setCompany_union_goods_name(String company_union_goods_name) {
            this.company_union_goods_name = company_union_goods_name;
        }

        public void setCompany_union_id(String company_union_id) {
            this.company_union_id = company_union_id;
        }

        /**
         * Writes mCompany_union_name, the field read by getCompany_union_name.
         */
        public void setCompany_union_name(String company_union_name) {
            this.mCompany_union_name = company_union_name;
        }

        public void setIs_enable_zhibo(String is_enable_zhibo) {
            this.is_enable_zhibo = is_enable_zhibo;
        }

        public void setNeed_verificate(String need_verificate) {
            this.need_verificate = need_verificate;
        }

        public void setPlace_order_online(String place_order_online) {
            this.place_order_online = place_order_online;
        }

        /**
         * Writes role, which is read back only through getRose.
         */
        public void setRole(String role) {
            this.role = role;
        }

        public void setIs_salesman(String is_salesman) {
            this.is_salesman = is_salesman;
        }

        public void setPlace_order_offline(String place_order_offline) {
            this.place_order_offline = place_order_offline;
        }

        public void setSplit_type_permission(String split_type_permission) {
            this.split_type_permission = split_type_permission;
        }

        public void setSystem_name(String system_name) {
            this.system_name = system_name;
        }

        public void setClient_manager(ClienManager client_manager) {
            this.client_manager = client_manager;
        }

        public void setCompany_feature(CompanyFeature company_feature) {
            this.company_feature = company_feature;
        }

        public void setGoods_set(GoodsSet goods_set) {
            this.goods_set = goods_set;
        }

        public void setInventory_set(InventorySet inventory_set) {
            this.inventory_set = inventory_set;
        }

        public void setOrder_manager(OrderManager order_manager) {
            this.order_manager = order_manager;
        }

        public void setOrder_set(OrderSet order_set) {
            this.order_set = order_set;
        }

        public void setDialog(DialogBean dialog) {
            this.dialog = dialog;
        }

        public void setPre_picture_pro(String pre_picture_pro) {
            this.pre_picture_pro = pre_picture_pro;
        }

        public void setPre_picture(String pre_picture) {
            this.pre_picture = pre_picture;
        }

        public void setIm_set(IMSet im_set) {
            this.im_set = im_set;
        }
    }

    /**
     * The only constructor takes one argument, so there is no no-argument constructor; creating
     * one needs both an enclosing ManagerSystemInfoResult and a value, as outer.new
     * CompanyFeature(value).
     */
    public class CompanyFeature{
        /**
         * Sets only is_enabled_split_type; the other three fields stay null until their setters
         * run, and their getters then report them as "".
         */
        public CompanyFeature(String is_enabled_split_type) {
            this.is_enabled_split_type = is_enabled_split_type;
        }

        /**
         * All four getters of this class substitute "" for null, so none of them ever returns
         * null.
         */
        public String getEnabled_group_goods() {
            return enabled_group_goods==null?"":enabled_group_goods;
        }

        public String getIs_enabled_split_type() {
            return is_enabled_split_type==null?"":is_enabled_split_type;
        }

        public String getIss() {
            return iss==null?"":iss;
        }

        public String getIss_collaborator() {
            return iss_collaborator==null?"":iss_collaborator;
        }

        /**
         * Fields are declared after the getters that read them; Java allows this since fields
         * belong to the whole class body.
         */
        private String enabled_group_goods;
        private String is_enabled_split_type;
        private String iss_collaborator;
        private String iss;

        public void setEnabled_group_goods(String enabled_group_goods) {
            this.enabled_group_goods = enabled_group_goods;
        }

        public void setIs_enabled_split_type(String is_enabled_split_type) {
            this.is_enabled_split_type = is_enabled_split_type;
        }

        public void setIss(String iss) {
            this.iss = iss;
        }

        public void setIss_collaborator(String iss_collaborator) {
            this.iss_collaborator = iss_collaborator;
        }
    }


    /**
     * Holds two raw strings with no defaults; both getters return null until set.
     */
    public class ClienManager{

        private String add_client;
        private String update_client;

        public String getAdd_client() {
            return add_client;
        }

        public String getUpdate_client() {
            return update_client;
        }

        public void setAdd_client(String add_client) {
            this.add_client = add_client;
        }

        public void setUpdate_client(String update_client) {
            this.update_client = update_client;
        }
    }

    /**
     * Only double_goods_units and setTypePrice have null defaults here; the other five getters
     * return null when unset.
     */
    public class GoodsSet{

        private String double_goods_units;
        private String goods_multi;
        private String goods_price_type;
        private String price_accuracy;
        private String quantitative_accuracy;
        private String show_cost_price;
        /**
         * The field name starts with set, which gives the accessor names getSetTypePrice and
         * setSetTypePrice.
         */
        private String setTypePrice;

        /**
         * Returns "" when null, unlike its neighbours in this class.
         */
        public String getDouble_goods_units() {
            return double_goods_units==null?"":double_goods_units;
        }

        public String getGoods_multi() {
            return goods_multi;
        }

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        /**
         * Defaults to "T" when null, the opposite letter from the "F" defaults of the ordering
         * flags, so an unset value reads as enabled-style "T" here; an explicit "" is still
         * returned as "".
         */
        public String getSetTypePrice() {
            return setTypePrice==null?"T":setTypePrice;
        }

        public String getShow_cost_price() {
            return show_cost_price;
        }

        public void setDouble_goods_units(String double_goods_units) {
            this.double_goods_units = double_goods_units;
        }

        public void setGoods_multi(String goods_multi) {
            this.goods_multi = goods_multi;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        public void setPrice_accuracy(String price_accuracy) {
            this.price_accuracy = price_accuracy;
        }

        public void setQuantitative_accuracy(String quantitative_accuracy) {
            this.quantitative_accuracy = quantitative_accuracy;
        }

        public void setSetTypePrice(String setTypePrice) {
            this.setTypePrice = setTypePrice;
        }

        public void setShow_cost_price(String show_cost_price) {
            this.show_cost_price = show_cost_price;
        }
    }

    /**
     * A single raw string; getInventory_control returns null until set.
     */
    public class InventorySet{

        private String inventory_control;

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }
    }

    /**
     * A single raw string; getCan_present returns null until set.
     */
    public class OrderManager{

        private String can_present;

        public String getCan_present() {
            return can_present;
        }

        public void setCan_present(String can_present) {
            this.can_present = can_present;
        }
    }

    /**
     * Five getters substitute "" for null (allowed min order quantity, order and returns putaway,
     * partial payment) and getDelivery substitutes an empty list; every other getter returns its
     * field raw.
     */
    public class OrderSet{

        private String app_manager_allowed_min_order_quantity;
        private String order_app_putaway;
        private String returns_app_putaway;
        private String delivery_date_option;
        private String special_price;
        private String order_rights;
        private String delivery_date;
        private String partial_payment;
        private String added_tax_invoice;
        private String plain_invoice;
        private String added_tax_invoice_point;
        private String plain_invoice_point;
        private String returns_price_check;
        private String returns_rights;
        private String min_order_all;
        private String returns_address;
        private String returns_contact;
        private String returns_phone;
        private String update_price_rights;
        /**
         * The only list-valued field in OrderSet; its getter never returns null, unlike
         * DialogBean.getButton.
         */
        private java.util.List<String> delivery;

        /**
         * Returns "" when null; a caller parsing this as a number still has to handle "" as well
         * as any other non-numeric text.
         */
        public String getApp_manager_allowed_min_order_quantity() {
            return app_manager_allowed_min_order_quantity==null?"":app_manager_allowed_min_order_quantity;
        }

        public String getOrder_app_putaway() {
            return order_app_putaway==null?"":order_app_putaway;
        }

        public String getReturns_app_putaway() {
            return returns_app_putaway==null?"":returns_app_putaway;
        }

        public String getDelivery_date_option() {
            return delivery_date_option;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public String getOrder_rights() {
            return order_rights;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getPartial_payment() {
            return partial_payment==null?"":partial_payment;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public String getReturns_price_check() {
            return returns_price_check;
        }

        public String getReturns_rights() {
            return returns_rights;
        }

        public String getMin_order_all() {
            return min_order_all;
        }

        public String getReturns_address() {
            return returns_address;
        }

        public String getReturns_contact() {
            return returns_contact;
        }

        public String getReturns_phone() {
            return returns_phone;
        }

        public String getUpdate_price_rights() {
            return update_price_rights;
        }


        /**
         * When delivery is null, each call builds a new empty ArrayList that is not stored, so
         * elements added to it are lost and two calls return different objects. When delivery is
         * set, the stored list itself is returned, so adding to the result changes the state. For
         * example, after setDelivery(list) with two entries, getDelivery().add(x) leaves list with
         * three.
         */
        public java.util.List<String> getDelivery() {
            return delivery==null?new ArrayList<String>():delivery;
        }

        public void setApp_manager_allowed_min_order_quantity(String app_manager_allowed_min_order_quantity) {
            this.app_manager_allowed_min_order_quantity = app_manager_allowed_min_order_quantity;
        }

        public void setOrder_app_putaway(String order_app_putaway) {
            this.order_app_putaway = order_app_putaway;
        }

        public void setReturns_app_putaway(String returns_app_putaway) {
            this.returns_app_putaway = returns_app_putaway;
        }

        public void setDelivery_date_option(String delivery_date_option) {
            this.delivery_date_option = delivery_date_option;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public void setOrder_rights(String order_rights) {
            this.order_rights = order_rights;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public void setPartial_payment(String partial_payment) {
            this.partial_payment = partial_payment;
        }

        public void setAdded_tax_invoice(String added_tax_invoice) {
            this.added_tax_invoice = added_tax_invoice;
        }

        public void setPlain_invoice(String plain_invoice) {
            this.plain_invoice = plain_invoice;
        }

        public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
            this.added_tax_invoice_point = added_tax_invoice_point;
        }

        public void setPlain_invoice_point(String plain_invoice_point) {
            this.plain_invoice_point = plain_invoice_point;
        }

        public void setReturns_price_check(String returns_price_check) {
            this.returns_price_check = returns_price_check;
        }

        public void setReturns_rights(String returns_rights) {
            this.returns_rights = returns_rights;
        }

        public void setMin_order_all(String min_order_all) {
            this.min_order_all = min_order_all;
        }

        public void setReturns_address(String returns_address) {
            this.returns_address = returns_address;
        }

        public void setReturns_contact(String returns_contact) {
            this.returns_contact = returns_contact;
        }

        public void setReturns_phone(String returns_phone) {
            this.returns_phone = returns_phone;
        }

        public void setUpdate_price_rights(String update_price_rights) {
            this.update_price_rights = update_price_rights;
        }

        /**
         * Stores the reference passed in without copying, so later changes to the caller's list
         * show up through getDelivery; passing null brings back the fresh-empty-list behaviour of
         * the getter.
         */
        public void setDelivery(java.util.List<String> delivery) {
            this.delivery = delivery;
        }
    }

    /**
     * Groups a type string, a MessageBean and a list of ButtonBean, all returned raw; getButton
     * returns null when unset, unlike getDelivery.
     */
    public class DialogBean{

        private String dialog_type;
        private MessageBean message;
        private java.util.List<ButtonBean> button;

        public String getDialog_type() {
            return dialog_type;
        }

        public MessageBean getMessage() {
            return message;
        }

        public java.util.List<ButtonBean> getButton() {
            return button;
        }

        public void setDialog_type(String dialog_type) {
            this.dialog_type = dialog_type;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public void setButton(java.util.List<ButtonBean> button) {
            this.button = button;
        }

        /**
         * Declared inside DialogBean as a non-static inner class, so an instance needs a
         * DialogBean instance, which in turn needs a ManagerSystemInfoResult: outer.new
         * DialogBean().new MessageBean().
         */
        public class MessageBean{

            private String title;
            private String content;
            /**
             * params is a plain string here; no parsing of it happens in this class.
             */
            private String params;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getParams() {
                return params;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }

        /**
         * Also a non-static inner class of DialogBean, built the same way as MessageBean; its
         * three string fields have no defaults.
         */
        public class ButtonBean{

                private String name;
                private String type;

                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public String getType() {
                    return type;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setType(String type) {
                    this.type = type;
                }
        }
    }
    /**
     * Three raw strings with no null defaults; each getter returns null until its setter runs.
     */
    public class IMSet{

        private String im_account;
        private String im_password;
        private String im_open;

        public String getIm_account() {
            return im_account;
        }

        public String getIm_password() {
            return im_password;
        }

        public String getIm_open() {
            return im_open;
        }

        public void setIm_account(String im_account) {
            this.im_account = im_account;
        }

        public void setIm_password(String im_password) {
            this.im_password = im_password;
        }

        public void setIm_open(String im_open) {
            this.im_open = im_open;
        }
    }
}
