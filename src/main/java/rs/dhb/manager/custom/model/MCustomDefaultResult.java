/*
 * Carries the defaults for a new customer form under data: the suggested customer number, the
 * type, area and staff, each as an id with a display name, plus the area's area_pnum and the
 * initial password. All fields are strings taken as received. There are no setters, so the values
 * only arrive through deserialization.
 */
package rs.dhb.manager.custom.model;

/**
 * 新增客户的默认值：客户编号、类型、地区、业务员和初始密码
 */
public class MCustomDefaultResult {

    private MCustomDefaultData data;

    public MCustomDefaultData getData() {
        return data;
    }

    /**
     * Fields stay null when the reply leaves them out, so callers check each one before filling
     * the form.
     */
    public static class MCustomDefaultData {
        private String client_num;
        private String type_id;
        private String type_name;
        private String area_id;
        private String area_name;
        private String area_pnum;
        private String staff_id;
        private String staff_name;
        private String default_passwd;

        public String getClient_num() {
            return client_num;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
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

        public String getStaff_id() {
            return staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public String getDefault_passwd() {
            return default_passwd;
        }
    }
}
