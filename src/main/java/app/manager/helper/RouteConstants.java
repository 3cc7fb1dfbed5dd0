/*
 * Holds the route path strings, grouped by module, that RouteNavigator compares with equals before
 * handing them to ARouter, so each value must be used exactly as spelled.
 */
package app.manager.helper;

/**
 * 路由映射
 */
public class RouteConstants {
    /**
     * Has no members.
     */
    public static class BaseRoutes {
    }

    // ============================================================
    //  Main module routes
    // ============================================================
    public static class MainRoutes {
        /**
         * Not requested by its own name in RouteNavigator. The dashboard, stock and feedback
         * routes are redirected here with an int fragmentid argument added.
         */
        public static final String ROUTE_FRAGMENT_CONTAINER = "/m/fragment/container";
        public static final String ROUTE_GOODS_ADD = "/m/goods/add";
        public static final String ROUTE_STOCK_INVENTORY = "/m/stock/inventory";

        // 老板看板 数据
        public static final String ROUTE_DASHBOARD = "/m/data/boardash";

        // 员工 佣金
        public static final String ROUTE_COMMISSION = "/m/staff/commission";

        // 工会管理
        public static final String ROUTE_UNION_MANAGEMENT = "/m/union/managment";

        // 意见反馈
        public static final String ROUTE_FEEDBACK = "/m/suggestion/fadeback";

        /**
         * Passed through unchanged by RouteNavigator.
         */
        public static final String ROUTE_CLIENT_CHECKIN = "/m/client/kqhb";

        // ============================================================
        //  客户管理
        // ============================================================
        public static class ClientRoutes {
            /**
             * RouteNavigator refuses this route with a toast when add_client is "F".
             */
            public static final String ROUTE_CLIENT_ADD = "/m/client/add";
            public static final String ROUTE_CLIENT_INVITE = "/m/client/invite";
        }
        // ============================================================
        //  开单销售
        // ============================================================

        public static class OrderRoutes {
            /**
             * Gated twice: JumpHelper shows a confirmation until the user opts out, and
             * RouteNavigator blocks it when neither the order nor the return rights are "T".
             */
            public static final String ROUTE_ORDER_VALET = "/m/order/valet";

            /**
             * Only JumpHelper treats this route specially, with its own confirmation flag.
             */
            public static final String ROUTE_ORDER_ONLINE = "/m/order/online";

            public static final String ROUTE_ORDER_ONLINE_TRANSITION = "/m/order/online/transition";

            public static final String ROUTE_ORDER_RECEPTS = "/m/order/recepts";

            /**
             * Redirected by RouteNavigator to ROUTE_FRAGMENT_CONTAINER with a fragmentid.
             */
            public static final String ROUTE_ORDER_STOCK = "/m/order/stock";
        }
        // ============================================================
        //  消息
        // ============================================================

        public static class MessageRoutes {
            /**
             * Message routes get no checks or rewriting in RouteNavigator.
             */
            public static final String ROUTE_COMPANY_PLACARD = "/m/message/company_placard";

            public static final String ROUTE_SYSTEM_PLACARD = "/m/message/system_placard";
            public static final String ROUTE_SYSTEM_DETAIL = "/m/message/system_detail";
            public static final String ROUTE_IM = "/m/message/im";
        }
    }
}
