/*
 * Every handler first requires a manager session through store.session and then answers from the
 * seed alone. The menu and the rules are deep copies kept only when their roles list names the
 * configured role. The badges and today's figures are recounted on every call from
 * ManagerOrderActions.orders and returns, whose create_date comes from days_ago and the current
 * date. They therefore follow the clock, and they also follow the changes OrderDetailActions makes
 * to the seed's order rows, such as pay_status. The all-time and month commissions skip canceled
 * orders, and every sum is rounded half up to two places.
 */
package stubserver;

/*
 * Manager home actions of the backend stand-in (api.php): the role's shortcut menu and API rules
 * (Manager/getPrivileges), the pending badges and today's figures counted from the seed's manager
 * orders, payments and returns (HomeManager/standbyEvents, myCustomer), system notices
 * (MsgManager/msgSystemList). The upgrade info (DingHuo/getUpgradeInfo) is HomeActions': one app.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

class ManagerHomeActions {

    static void register(ApiServer server, final Store store) {
        server.on("Manager", "getPrivileges", val -> {
            store.session(val, "manager");
            String role = Store.str(store.seed.getAsJsonObject("manager_config"), "role");
            JsonObject data = new JsonObject();
            data.add("hasPrivileCommonButtonList", ofRole(store.seed.getAsJsonArray("manager_menu"), role));
            data.add("rules", ofRole(store.seed.getAsJsonArray("manager_rules"), role));
            return ApiServer.ok("", data);
        });

        server.on("HomeManager", "standbyEvents", val -> {
            store.session(val, "manager");
            JsonObject data = new JsonObject();
            data.add("pending_check_money", pending(store, "settle_status", "pending_confirm"));
            data.add("pending_deliver", pending(store, "status", "pending_deliver"));
            data.add("pending_stock", pending(store, "status", "pending_stock"));
            data.add("pending_check_order", pending(store, "status", "pending_audit"));
            return ApiServer.ok("", data);
        });

        server.on("HomeManager", "myCustomer", val -> {
            store.session(val, "manager");
            String today = ManagerOrderActions.date(0);
            String month = today.substring(0, 7);
            BigDecimal orderMoney = BigDecimal.ZERO, payMoney = BigDecimal.ZERO, returnMoney = BigDecimal.ZERO;
            BigDecimal monthMoney = BigDecimal.ZERO, allMoney = BigDecimal.ZERO;
            int orderNumber = 0;
            Set<String> clients = new HashSet<>();
            for (JsonObject order : ManagerOrderActions.orders(store)) {
                BigDecimal total = new BigDecimal(Store.str(order, "orders_total"));
                if (!"canceled".equals(Store.str(order, "status"))) {
                    allMoney = allMoney.add(total);
                    if (Store.str(order, "create_date").startsWith(month)) {
                        monthMoney = monthMoney.add(total);
                    }
                }
                if (today.equals(Store.str(order, "create_date"))) {
                    orderMoney = orderMoney.add(total);
                    orderNumber++;
                    clients.add(Store.str(order, "client_id"));
                }
            }
            for (JsonElement e : store.seed.getAsJsonArray("manager_payments")) {
                if (today.equals(ManagerOrderActions.date(e.getAsJsonObject().get("days_ago").getAsInt()))) {
                    payMoney = payMoney.add(new BigDecimal(Store.str(e.getAsJsonObject(), "amount")));
                }
            }
            for (JsonObject ret : ManagerOrderActions.returns(store)) {
                if (today.equals(Store.str(ret, "create_date"))) {
                    returnMoney = returnMoney.add(new BigDecimal(Store.str(ret, "orders_total")));
                }
            }
            BigDecimal rate = new BigDecimal(Store.str(store.seed, "manager_commission_rate"));
            JsonObject data = new JsonObject();
            data.addProperty("today_pay_money", money(payMoney));
            data.addProperty("today_order_money", money(orderMoney));
            data.addProperty("today_order_number", String.valueOf(orderNumber));
            data.addProperty("active_customer", String.valueOf(clients.size()));
            data.addProperty("return_money", money(returnMoney));
            data.addProperty("commission_by_month", money(monthMoney.multiply(rate)));
            data.addProperty("commission_by_total", money(allMoney.multiply(rate)));
            return ApiServer.ok("", data);
        });

        server.on("MsgManager", "msgSystemList", val -> {
            store.session(val, "manager");
            int step = Integer.parseInt(Store.str(val, "step"));
            int page = Integer.parseInt(Store.str(val, "page"));
            JsonArray notices = store.seed.getAsJsonArray("manager_notices");
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * step; i < Math.min(notices.size(), page * step); i++) {
                list.add(notices.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("msgSystem", list);
            data.addProperty("count", notices.size());
            return ApiServer.ok("", data);
        });
    }

    /** The entries whose roles list holds the role, without that list. */
    private static JsonArray ofRole(JsonArray entries, String role) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            for (JsonElement r : entry.remove("roles").getAsJsonArray()) {
                if (role.equals(r.getAsString())) {
                    out.add(entry);
                    break;
                }
            }
        }
        return out;
    }

    /** The count of orders whose field (status, or the pay status as settle_status) has the value. */
    private static JsonObject pending(Store store, String param, String value) {
        String field = "settle_status".equals(param) ? "pay_status" : "status";
        int count = 0;
        for (JsonObject order : ManagerOrderActions.orders(store)) {
            if (value.equals(Store.str(order, field))) {
                count++;
            }
        }
        JsonObject filter = new JsonObject();
        filter.addProperty(param, value);
        JsonObject model = new JsonObject();
        model.addProperty("value", String.valueOf(count));
        model.add("param", filter);
        return model;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
