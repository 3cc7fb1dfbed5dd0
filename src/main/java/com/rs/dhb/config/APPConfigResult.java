package com.rs.dhb.config;

/**
 * Client system settings (DingHuo/systemSet). The data part is kept in DhbApplication.appConfig
 * and read through ConfigHelper; flags are "T"/"F" strings unless typed otherwise.
 */
public class APPConfigResult {

    private APPConfigData data;

    public APPConfigData getData() {
        return data;
    }

    public static class APPConfigData {

        private String company_id;
        private String company_name;
        private String company_logo;
        private String accounts_name;
        private String cart_count;
        private String goods_category_display_type;
        private APPGoodsSet goods_set;
        private APPOrderSet order_set;
        private APPOpenSet open_set;
        private APPInventorySet inventory_set;
        private AppSet app_set;
        private IMSet im_set;
        private CompanyFeature company_feature;
        private ClientRebate client_rebate;
        private CollaboratorSet collaborator_set;
        private Object clearing_form;
        private String accounts_id;
        private String clients_id;
        private String is_more;
        private boolean is_noread;
        private String need_verificate;

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public String getAccounts_name() {
            return accounts_name;
        }

        public String getCart_count() {
            return cart_count;
        }

        public void setCart_count(String cart_count) {
            this.cart_count = cart_count;
        }

        public String getGoods_category_display_type() {
            return goods_category_display_type;
        }

        public APPGoodsSet getGoods_set() {
            return goods_set;
        }

        public APPOrderSet getOrder_set() {
            return order_set;
        }

        public APPOpenSet getOpen_set() {
            return open_set;
        }

        public APPInventorySet getInventory_set() {
            return inventory_set;
        }

        public AppSet getApp_set() {
            return app_set;
        }

        public IMSet getIm_set() {
            return im_set;
        }

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public ClientRebate getClient_rebate() {
            return client_rebate;
        }

        public void setOpen_set(APPOpenSet open_set) {
            this.open_set = open_set;
        }

        public void setGoods_set(APPGoodsSet goods_set) {
            this.goods_set = goods_set;
        }

        public void setOrder_set(APPOrderSet order_set) {
            this.order_set = order_set;
        }

        public void setInventory_set(APPInventorySet inventory_set) {
            this.inventory_set = inventory_set;
        }

        public CollaboratorSet getCollaborator_set() {
            return collaborator_set;
        }

        public void setCollaborator_set(CollaboratorSet collaborator_set) {
            this.collaborator_set = collaborator_set;
        }

        public void setIm_set(IMSet im_set) {
            this.im_set = im_set;
        }

        public void setApp_set(AppSet app_set) {
            this.app_set = app_set;
        }

        public Object getClearing_form() {
            return clearing_form;
        }

        public void setClearing_form(Object clearing_form) {
            this.clearing_form = clearing_form;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setAccounts_name(String accounts_name) {
            this.accounts_name = accounts_name;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getAccounts_id() {
            return accounts_id;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public String getClients_id() {
            return clients_id;
        }

        public void setClients_id(String clients_id) {
            this.clients_id = clients_id;
        }

        public String getIs_more() {
            return is_more;
        }

        public void setIs_more(String is_more) {
            this.is_more = is_more;
        }

        public boolean isIs_noread() {
            return is_noread;
        }

        public void setIs_noread(boolean is_noread) {
            this.is_noread = is_noread;
        }

        public String getNeed_verificate() {
            return need_verificate;
        }

        public void setNeed_verificate(String need_verificate) {
            this.need_verificate = need_verificate;
        }

        public void setCompany_feature(CompanyFeature company_feature) {
            this.company_feature = company_feature;
        }

        public void setClient_rebate(ClientRebate client_rebate) {
            this.client_rebate = client_rebate;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public void setGoods_category_display_type(String goods_category_display_type) {
            this.goods_category_display_type = goods_category_display_type;
        }
    }

    public static class APPGoodsSet {

        private String goods_gross_profit_display;
        private String small_units_price;
        private String price_accuracy;
        private String quantitative_accuracy;

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public String getGoods_gross_profit_display() {
            return goods_gross_profit_display;
        }

        public String getSmall_units_price() {
            return small_units_price;
        }
    }

    public static class APPOrderSet {

        private String plain_invoice;
        private String added_tax_invoice;
        /** "F": an order is paid in one go, the amount can't be changed */
        private String partial_payment;
        /** a bank transfer needs a receipt picture */
        private boolean offline_attachment;

        public String getPartial_payment() {
            return partial_payment;
        }

        public boolean getOffline_attachment() {
            return offline_attachment;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }
    }

    public static class APPOpenSet {

        private String forbidden_alter_login_mobile;
        private String forbidden_alter_receiving_address;

        public String getForbidden_alter_login_mobile() {
            return forbidden_alter_login_mobile;
        }

        public String getForbidden_alter_receiving_address() {
            return forbidden_alter_receiving_address;
        }
    }

    public static class APPInventorySet {
    }

    public static class AppSet {

        private String client_qualifications_enable;
        private boolean integral_open;

        public String getClient_qualifications_enable() {
            return client_qualifications_enable;
        }

        public boolean isIntegral_open() {
            return integral_open;
        }
    }

    public static class IMSet {

        private String im_open;
        private String im_account;
        private String im_password;

        public String getIm_open() {
            return im_open;
        }

        public String getIm_account() {
            return im_account;
        }

        public String getIm_password() {
            return im_password;
        }
    }

    public static class CollaboratorSet {

        private String client_view_collaborator_order;

        public String getClient_view_collaborator_order() {
            return client_view_collaborator_order;
        }
    }

    public static class CompanyFeature {

        private String iss;
        private String order_integral_pay;
        private String order_rebate_pay;
        private String enabled_client_invite_new_client_rebate;

        public String getIss() {
            return iss;
        }

        public String getOrder_integral_pay() {
            return order_integral_pay;
        }

        public String getOrder_rebate_pay() {
            return order_rebate_pay;
        }

        public String getEnabled_client_invite_new_client_rebate() {
            return enabled_client_invite_new_client_rebate;
        }
    }

    public static class ClientRebate {

        private String finance_rebate_recharge;

        public String getFinance_rebate_recharge() {
            return finance_rebate_recharge;
        }
    }
}
