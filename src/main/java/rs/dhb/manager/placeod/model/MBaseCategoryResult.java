/*
 * Models an offline category sync reply: an action time plus a Data block. Fields have getters
 * only, so this class never alters the values that were filled in.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.BaseCategory;

/**
 * 离线同步的商品分类（一次取全）
 */
public class MBaseCategoryResult {

    private String action_time;
    private Data data;

    public String getAction_time() {
        return action_time;
    }

    public Data getData() {
        return data;
    }

    /**
     * Count, deletion string and end flag all stay strings, so callers must parse them.
     */
    public static class Data {
        private String count;
        private String delete_str;
        private String is_end;
        private List<BaseCategory> list;

        public String getCount() {
            return count;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public String getIs_end() {
            return is_end;
        }

        public List<BaseCategory> getList() {
            return list;
        }
    }
}
