/*
 * Both lists go through page, which filters the fresh copies that dated builds on each call. It
 * filters by date range, with the begin date defaulting to thirty days back, then by status, pay
 * status, client and keyword. It resumes after the row whose id equals pageId and returns up to
 * step rows, with their goods removed. Edits that OrderDetailActions writes into the seed's order
 * rows therefore show up here, but changes to the returned copies never reach the seed.
 * synorderCopy turns each goods line of the matching order into an option, using its number as the
 * count and its price as both prices.
 */
package stubserver;

/*
 * Manager order actions of the backend stand-in (api.php): the order list (OrderManager/getOrdersList)
 * and the return list (SynManager/getReturnsList), filtered and paged by the last row's id, and the
 * copy of an order's goods for a new valet order (SynManager/synorderCopy). Orders and returns come
 * from the seed's manager_orders / manager_returns; their days_ago becomes create_date.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class ManagerOrderActions {

    /** Without a begin date the list covers this many days, and says so in default_filter. */
    private static final int DEFAULT_DAYS = 30;

    static void register(ApiServer server, final Store store) {
        server.on("OrderManager", "getOrdersList", val -> {
            store.session(val, "manager");
            return page(store, orders(store), val, "orders_id", Store.str(val, "begin_date"), Store.str(val, "search_content"));
        });

        server.on("SynManager", "getReturnsList", val -> {
            store.session(val, "manager");
            return page(store, returns(store), val, "returns_id", Store.str(val, "start_date"), Store.str(val, "keyword"));
        });

        server.on("SynManager", "synorderCopy", val -> {
            store.session(val, "manager");
            for (JsonObject order : orders(store)) {
                if (Store.str(order, "orders_id").equals(Store.str(val, "orders_id"))) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : order.getAsJsonArray("goods")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject option = new JsonObject();
                        for (String f : new String[]{"goods_id", "goods_name", "price_id", "options_name", "units"}) {
                            option.addProperty(f, Store.str(line, f));
                        }
                        option.addProperty("options_count", Store.str(line, "number"));
                        option.addProperty("whole_price", Store.str(line, "price"));
                        option.addProperty("chosen_price", Store.str(line, "price"));
                        list.add(option);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("client_id", Store.str(order, "client_id"));
                    data.add("list", list);
                    return ApiServer.ok("", data);
                }
            }
            throw new ApiServer.ApiError("101", "订单不存在");
        });
    }

    static String date(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    static List<JsonObject> orders(Store store) {
        return dated(store, "manager_orders");
    }

    static List<JsonObject> returns(Store store) {
        return dated(store, "manager_returns");
    }

    /** Copies of the seed's rows, newest first as in the seed, with create_date and status names. */
    private static List<JsonObject> dated(Store store, String key) {
        JsonObject names = store.seed.getAsJsonObject("manager_status_names");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray(key)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("create_date", date(row.remove("days_ago").getAsInt()));
            row.addProperty("status_name", Store.str(names, Store.str(row, "status")));
            row.addProperty("pay_status_name", Store.str(names, Store.str(row, "pay_status")));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject page(Store store, List<JsonObject> rows, JsonObject val, String idField,
                                   String begin, String keyword) {
        String defaultBegin = date(DEFAULT_DAYS);
        String from = begin.isEmpty() ? defaultBegin : begin;
        String to = Store.str(val, "end_date");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject row : rows) {
            String day = Store.str(row, "create_date");
            if (day.compareTo(from) < 0 || (!to.isEmpty() && day.compareTo(to) > 0)
                    || !matches(row, "status", Store.str(val, "status"))
                    || !matches(row, "pay_status", Store.str(val, "pay_status"))
                    || !matches(row, "client_id", Store.str(val, "client_id"))
                    || !(Store.str(row, "orders_num").contains(keyword) || Store.str(row, "returns_num").contains(keyword)
                    || Store.str(row, "client_name").contains(keyword))) {
                continue;
            }
            matched.add(row);
        }
        int start = 0;
        String pageId = Store.str(val, "pageId");
        for (int i = 0; i < matched.size() && !pageId.isEmpty(); i++) {
            if (pageId.equals(Store.str(matched.get(i), idField))) {
                start = i + 1;
            }
        }
        int step = Integer.parseInt(Store.str(val, "step"));
        int end = Math.min(matched.size(), start + step);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject row = matched.get(i).deepCopy();
            row.remove("goods");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("lastPageId", end > start ? Store.str(matched.get(end - 1), idField) : pageId);
        data.addProperty("hasNextPage", end < matched.size() ? 1 : 0);
        data.addProperty("whole_price_status", "T");
        JsonObject defaultFilter = new JsonObject();
        defaultFilter.addProperty("begin_date", defaultBegin);
        data.add("default_filter", defaultFilter);
        return ApiServer.ok("", data);
    }

    /** An empty filter value matches every row. */
    private static boolean matches(JsonObject row, String field, String value) {
        return value.isEmpty() || value.equals(Store.str(row, field));
    }
}
