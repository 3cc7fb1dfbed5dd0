/*
 * Holds the counts for the four pending categories on the home page. Each category has the same
 * shape: a count as text, and a Param with the filters that open the matching order list. The
 * counts and the filters come from the response, so a tile can show a number and then open the
 * list without building its own query.
 */
package rs.dhb.manager.home.model;

/**
 * 首页待办事项数量（HomeManager/standbyEvents）
 */
public class WaitOfficeDataResult {

    private WaitOfficeData data;

    public WaitOfficeData getData() {
        return data;
    }

    public static class WaitOfficeData {
        /**
         * Any of these four can be null when the response leaves out that category, and callers
         * read each one separately.
         */
        private WaitOfficeModel pending_check_money;
        private WaitOfficeModel pending_deliver;
        private WaitOfficeModel pending_stock;
        private WaitOfficeModel pending_check_order;

        public WaitOfficeModel getPending_check_money() {
            return pending_check_money;
        }

        public WaitOfficeModel getPending_deliver() {
            return pending_deliver;
        }

        public WaitOfficeModel getPending_stock() {
            return pending_stock;
        }

        public WaitOfficeModel getPending_check_order() {
            return pending_check_order;
        }
    }

    /** value 为数量，param 为打开订单列表时的筛选条件 */
    public static class WaitOfficeModel {
        private String value;
        /**
         * param is null when the response sends no filter for that category.
         */
        private Param param;

        public String getValue() {
            return value;
        }

        public Param getParam() {
            return param;
        }
    }

    /**
     * Only the filters returned for a category are set. The others stay null, and start_time with
     * stop_time form a date range when both are given.
     */
    public static class Param {
        private String status;
        private String settle_status;
        private String start_time;
        private String stop_time;

        public String getStatus() {
            return status;
        }

        public String getSettle_status() {
            return settle_status;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStop_time() {
            return stop_time;
        }
    }
}
