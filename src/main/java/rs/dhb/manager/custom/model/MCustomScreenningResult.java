/*
 * Models a reply that carries lists of options. Staff, order staff, status, type, pay status and
 * settle status each come as name/value pairs. Areas come in three levels: first_area is a flat
 * list, while second_area and third_area map a string key to a list of areas. MSArea1 adds a
 * has_child marker read through isChild, and a selected flag that only callers change.
 */
package rs.dhb.manager.custom.model;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;
import java.util.Map;

public class MCustomScreenningResult {


    private String action_time;

    private String code;

    /**
     * Null when the reply has no data object, so callers must check it before reaching any list.
     */
    private MScreenningData data;

    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public MScreenningData getData() {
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

    public void setData(MScreenningData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * As a non-static inner class it needs an enclosing MCustomScreenningResult to exist, unlike
     * the two static nested classes below.
     */
    public class MScreenningData {
        private List<MNameValue> order_staff;

        private List<MNameValue> pay_status;

        private List<MSArea1> first_area;

        private List<MNameValue> status;

        /**
         * Each entry maps a string key to a list of areas. get on a key that is not present
         * returns null, so callers must handle a missing level.
         */
        private Map<String, List<MSArea1>> second_area;

        private List<MNameValue> settle_status;

        private List<MNameValue> staff;

        /**
         * Same shape as second_area: a string key mapped to a list of areas, null from get for an
         * absent key.
         */
        private Map<String, List<MSArea1>> third_area;

        private List<MNameValue> type;


        /**
         * Every getter returns the stored list or map itself, so a caller that changes it changes
         * this object's data, and gets null when the key was absent.
         */
        public List<MSArea1> getFirst_area() {
            return first_area;
        }

        public List<MNameValue> getOrder_staff() {
            return order_staff;
        }

        public List<MNameValue> getPay_status() {
            return pay_status;
        }

        public Map<String, List<MSArea1>> getSecond_area() {
            return second_area;
        }

        public List<MNameValue> getSettle_status() {
            return settle_status;
        }

        public List<MNameValue> getStaff() {
            return staff;
        }

        public List<MNameValue> getStatus() {
            return status;
        }

        public Map<String, List<MSArea1>> getThird_area() {
            return third_area;
        }

        public List<MNameValue> getType() {
            return type;
        }


        public void setFirst_area(List<MSArea1> first_area) {
            this.first_area = first_area;
        }

        public void setOrder_staff(List<MNameValue> order_staff) {
            this.order_staff = order_staff;
        }

        public void setPay_status(List<MNameValue> pay_status) {
            this.pay_status = pay_status;
        }

        public void setSecond_area(Map<String, List<MSArea1>> second_area) {
            this.second_area = second_area;
        }

        public void setSettle_status(List<MNameValue> settle_status) {
            this.settle_status = settle_status;
        }

        public void setStaff(List<MNameValue> staff) {
            this.staff = staff;
        }

        public void setStatus(List<MNameValue> status) {
            this.status = status;
        }

        public void setThird_area(Map<String, List<MSArea1>> third_area) {
            this.third_area = third_area;
        }

        public void setType(List<MNameValue> type) {
            this.type = type;
        }
    }

    /**
     * Static, so it can be built on its own; both fields are strings kept exactly as given.
     */
    public static class MNameValue {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Static, so list entries can be created without an outer reply object.
     */
    public static class MSArea1 {
        private String area_id;

        private String area_name;

        private String area_pnum;

        /**
         * Written by setChild, but isChild works out its answer from has_child and does not read
         * this field.
         */
        private boolean child;

        private String has_child;

        private String level_num;

        private String parent_id;

        private String pinyin;

        /**
         * Starts false and changes only through setSelected; parsing alone leaves it false unless
         * the reply carries a selected key.
         */
        private boolean selected;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea_pnum() {
            return area_pnum;
        }

        public String getHas_child() {
            return has_child;
        }

        public String getLevel_num() {
            return level_num;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getPinyin() {
            return pinyin;
        }

        /**
         * True only when has_child is exactly "T". For example, "T" gives true, while "F", "t", ""
         * or null all give false.
         */
        public boolean isChild() {
            if (!StringUtils.isEmpty(getHas_child()) && "T".equals(getHas_child())) {
                return true;
            }
            return false;
        }

        public boolean isSelected() {
            return selected;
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

        public void setChild(boolean child) {
            this.child = child;
        }

        public void setHas_child(String has_child) {
            this.has_child = has_child;
        }

        public void setLevel_num(String level_num) {
            this.level_num = level_num;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
