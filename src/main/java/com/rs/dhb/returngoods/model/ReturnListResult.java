/*
 * Parsed return-order list; each ReturnListItem is one row, and ReturnGoodsActivity reads its id,
 * status and creation date to open the detail or logistics screens.
 */
package com.rs.dhb.returngoods.model;

import java.util.List;

/**
 * 退货单列表 (DingHuo/returnsList)：data.count 为总条数，data.list 为当前页
 */
public class ReturnListResult {

    private ReturnListData data;

    public ReturnListData getData() {
        return data;
    }

    public static class ReturnListData {
        /**
         * count is a string, so it must be parsed before it can be compared with the rows loaded
         * to decide whether more pages exist.
         */
        private String count;
        private List<ReturnListItem> list;

        public String getCount() {
            return count;
        }

        public List<ReturnListItem> getList() {
            return list;
        }
    }

    public static class ReturnListItem {
        private String returns_id;
        private String returns_num;
        private String status;
        private String create_date;
        private String returns_total;

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_num() {
            return returns_num;
        }

        public String getStatus() {
            return status;
        }

        /**
         * status is the only settable field, so one row can be updated in place without reloading
         * the list.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getReturns_total() {
            return returns_total;
        }
    }
}
