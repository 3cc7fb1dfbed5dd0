/*
 * Holds a customer detail reply: code, message and action time at the top level, with the
 * customer's record in the nested data object. Every field is a String with plain getters and
 * setters. Only credit and resetPassword turn null into an empty string when read, so any other
 * getter can return null when the reply leaves out its key.
 */
package rs.dhb.manager.custom.model;

public class MCustomDetailResult {


    private String action_time;

    private String code;

    /**
     * Null when the reply has no data object, so callers must check it before reading any field of
     * the record.
     */
    private MCustomDetailData data;

    private String message;

    /**
     * Top-level getters return exactly what was stored, or null when the key was absent.
     */
    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public MCustomDetailData getData() {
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

    public void setData(MCustomDetailData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Being a non-static inner class, it can only be created through an enclosing
     * MCustomDetailResult, as in outer.new MCustomDetailData(), and each instance keeps a
     * reference to that outer object.
     */
    public class MCustomDetailData {
        /**
         * Every field here is a String, including ones whose names suggest numbers or flags, such
         * as credit, status and area_pnum, so any parsing or comparison is left to callers.
         */
        private String address;

        private String area_id;

        private String area_name;

        private String area_pnum;

        /**
         * Kept apart from client_id; the two are read and written independently and neither is
         * derived from the other. base_client_id is also the parameter name the statistics request
         * posts.
         */
        private String base_client_id;

        private String city_id;

        private String city_name;

        private String clearing_form;

        private String clearing_name;

        private String client_id;

        private String client_name;

        private String client_num;

        private String contact;

        /**
         * Unlike most fields, its getter never returns null.
         */
        private String credit;

        private String email;

        private String last_login_date;

        private String last_order_date;

        private String mobile;

        private String phone;

        private String remark;

        private String resetPassword;

        private String staff_id;

        private String staff_name;

        /**
         * status, status_key and status_name are three separate strings, and nothing in this class
         * keeps them consistent with each other.
         */
        private String status;

        private String status_key;

        private String status_name;

        private String type_id;

        private String type_name;

        public String getAddress() {
            return address;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea_pnum() {
            return area_pnum;
        }

        public String getBase_client_id() {
            return base_client_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public String getClearing_name() {
            return clearing_name;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getClient_num() {
            return client_num;
        }

        public String getContact() {
            return contact;
        }

        /**
         * Returns "" in place of null, so callers can show the value or call string methods on it
         * without a null check. A record parsed without a credit key reads back as "".
         */
        public String getCredit() {
            if (credit == null) {
                return "";
            }
            return credit;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Returns the raw value, so it is null when unset, unlike getCredit.
         */
        public String getLast_login_date() {
            return last_login_date;
        }

        public String getLast_order_date() {
            return last_order_date;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getResetPassword() {
            // Same null-to-empty rule as getCredit: an unset or null resetPassword reads as "".
            if (resetPassword == null) {
                return "";
            }
            return resetPassword;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        /**
         * Returns the raw status string, which may be null.
         */
        public String getStatus() {
            return status;
        }

        public String getStatus_key() {
            return status_key;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        /**
         * Setters store the value as given, with no trimming or validation. Each field is
         * independent, so setting an id does not update the matching name field, such as area_name
         * for area_id.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setArea_pnum(String area_pnum) {
            this.area_pnum = area_pnum;
        }

        public void setBase_client_id(String base_client_id) {
            this.base_client_id = base_client_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }

        public void setClearing_name(String clearing_name) {
            this.clearing_name = clearing_name;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public void setClient_num(String client_num) {
            this.client_num = client_num;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        /**
         * Accepts null; getCredit then reads it back as the empty string.
         */
        public void setCredit(String credit) {
            this.credit = credit;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setLast_login_date(String last_login_date) {
            this.last_login_date = last_login_date;
        }

        public void setLast_order_date(String last_order_date) {
            this.last_order_date = last_order_date;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Accepts null; getResetPassword then reads it back as the empty string.
         */
        public void setResetPassword(String resetPassword) {
            this.resetPassword = resetPassword;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_key(String status_key) {
            this.status_key = status_key;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
