/*
 * Carries one page of an offline goods sync. The server time sits at the top level beside data,
 * while the page's rows, the total, the ids to delete and the end flag sit inside data. A caller
 * pages until the end flag says the last page has arrived and keeps the time for the next sync.
 */
package rs.dhb.manager.home.model;

import java.util.List;

import data.dhb.db.BaseGoods;

/**
 * 离线同步的一页商品：总数、本页、要删除的商品 id、是否最后一页、服务器时间
 */
public class SynDataResult {

    /**
     * action_time is outside data, so it can still be read when data is null.
     */
    private String action_time;
    private Data data;

    public String getAction_time() {
        return action_time;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String count;
        /**
         * The ids to delete come as one string, not as a list. Splitting it is the caller's job.
         */
        private String delete_str;
        /**
         * is_end is text, not a boolean, so callers compare its string value.
         */
        private String is_end;
        /**
         * The rows are BaseGoods, the database entity type, rather than a separate network model.
         */
        private List<BaseGoods> list;

        public String getCount() {
            return count;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public String getIs_end() {
            return is_end;
        }

        public List<BaseGoods> getList() {
            return list;
        }
    }
}
