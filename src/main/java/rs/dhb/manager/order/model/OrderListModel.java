/*
 * Models one page of the manager's order list or return list. OrderData carries the paging cursor,
 * the next-page flag, a price status, a default filter and the rows. A single OrderList class
 * serves both lists, so some fields of a row are null depending on which list it came from.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 管理端订单 / 退货单列表（OrderManager/getOrdersList、SynManager/getReturnsList）
 */
public class OrderListModel {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {
        /**
         * lastPageId is the cursor for the next page, kept as text to send back unchanged.
         */
        private String lastPageId;
        /**
         * hasNextPage is an int, so callers test it against a number rather than a boolean. If the
         * key is missing, it reads as 0.
         */
        private int hasNextPage;
        /**
         * whole_price_status is passed through as text. Its values are not interpreted in this
         * model.
         */
        private String whole_price_status;
        private DefaultFilter default_filter;
        private List<OrderList> list;

        public String getLastPageId() {
            return lastPageId;
        }

        public int getHasNextPage() {
            return hasNextPage;
        }

        public String getWhole_price_status() {
            return whole_price_status;
        }

        public DefaultFilter getDefault_filter() {
            return default_filter;
        }

        public List<OrderList> getList() {
            return list;
        }
    }

    public static class DefaultFilter {
        /**
         * begin_date is the start date the server proposes for filtering, and it is null when no
         * default filter is sent.
         */
        private String begin_date;

        public String getBegin_date() {
            return begin_date;
        }
    }

    /** 订单行；退货单行用 returns_id / returns_num */
    public static class OrderList {
        /**
         * Order rows fill orders_id and orders_num. Return rows fill returns_id and returns_num,
         * so the other pair is null.
         */
        private String orders_id;
        private String orders_num;
        private String returns_id;
        private String returns_num;
        private String client_name;
        private String status_name;
        private String pay_status_name;
        private String orders_total;
        private String account_notpaid;
        private String create_date;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_num() {
            return returns_num;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getPay_status_name() {
            return pay_status_name;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        /**
         * account_notpaid is the only row field with a setter, so an unpaid amount can be updated
         * on the row without reloading the page.
         */
        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
