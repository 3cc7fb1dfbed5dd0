/*
 * Serves the manager-side customer requests by registering each one with the server through a
 * single instance that holds the shared store. Every handler passes through manager, which first
 * calls the store's session check with the manager role and then wraps the handler's data in an ok
 * reply. Handlers change the seed's customer and account arrays in place, so a customer that is
 * added or audited is seen by later list, detail and statistics calls. Look-ups by id throw an
 * ApiError with code 101 when no customer matches, and both audit actions also throw unless the
 * status is "C". Detail copies the record, drops balance and discount_total, and adds display
 * names taken from the seed's option lists and area tree.
 */
package stubserver;

/*
 * Customer actions of the backend stand-in (api.php), controller ClientManager, for the manager
 * side: list with search and filters, filter options, detail, form options and defaults, add,
 * edit, audit, password reset and statistics. The customers are data.json's "customers", changed
 * in memory; a customer's login is an entry of "accounts" (type client) with its mobile as name
 * and mobile. A new customer's id is one past the highest of the customers and the accounts.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ClientActions {

    /** Fields the add and edit forms send, stored as they come. */
    private static final String[] FORM = {"client_num", "client_name", "contact", "type_id", "area_id", "remark",
            "clearing_form", "phone", "email", "staff_id", "city_id", "address"};

    private final Store store;

    private ClientActions(Store store) {
        this.store = store;
    }

    static void register(ApiServer server, Store store) {
        ClientActions c = new ClientActions(store);
        server.on("ClientManager", "getClientList", c.manager(c::list));
        server.on("ClientManager", "clientScreening", c.manager(val -> {
            JsonObject data = c.areas();
            data.add("type", c.seed("client_types"));
            data.add("status", c.seed("client_status"));
            return data;
        }));
        server.on("ClientManager", "getClientContent", c.manager(val -> c.detail(c.byBaseId(Store.str(val, "base_client_id")))));
        server.on("ClientManager", "getClientType", c.manager(val -> c.options("type", "client_types")));
        server.on("ClientManager", "getAreaInfo", c.manager(val -> c.areas()));
        server.on("ClientManager", "getStaffList", c.manager(val -> c.options("staff", "client_staff")));
        server.on("ClientManager", "getClearList", c.manager(val -> c.options("clearing", "client_clearing")));
        server.on("ClientManager", "getClientDefault", c.manager(val -> c.defaults()));
        server.on("ClientManager", "addClient", c.manager(c::add));
        server.on("ClientManager", "updateClient", c.manager(val -> {
            JsonObject customer = c.byClientId(Store.str(val, "client_id"));
            c.copyForm(val, customer);
            if (!Store.str(val, "status").isEmpty()) {
                customer.addProperty("status", Store.str(val, "status"));
            }
            return c.detail(customer);
        }));
        server.on("ClientManager", "auditClient", c.manager(val -> {
            JsonObject customer = c.pending(Store.str(val, "client_id"));
            c.copyForm(val, customer);
            customer.addProperty("status", "T");
            return c.detail(customer);
        }));
        server.on("ClientManager", "auditFail", c.manager(val -> {
            JsonObject customer = c.pending(Store.str(val, "client_id"));
            customer.addProperty("status", "F");
            return c.detail(customer);
        }));
        server.on("ClientManager", "resetClientPassword", c.manager(val -> {
            JsonObject customer = c.byClientId(Store.str(val, "client_id"));
            String pass = Store.str(val, "accounts_pass");
            c.login(customer, pass.isEmpty() ? Store.str(store.seed.getAsJsonObject("client_default"), "default_passwd") : pass);
            JsonObject data = new JsonObject();
            data.addProperty("is_success", "T");
            return data;
        }));
        server.on("ClientManager", "getClientContentStatistics", c.manager(val -> {
            JsonObject customer = c.byBaseId(Store.str(val, "base_client_id"));
            JsonObject data = new JsonObject();
            for (String field : new String[]{"last_login_date", "last_order_date", "balance", "discount_total"}) {
                data.addProperty(field, Store.str(customer, field));
            }
            return data;
        }));
    }

    /** Wraps an action that needs a manager's session and answers with its data. */
    private ApiServer.Action manager(final ApiServer.Action action) {
        return val -> {
            store.session(val, "manager");
            return ApiServer.ok("", action.run(val));
        };
    }

    private JsonArray seed(String key) {
        return store.seed.getAsJsonArray(key);
    }

    private JsonArray customers() {
        return seed("customers");
    }

    private JsonObject options(String field, String key) {
        JsonObject data = new JsonObject();
        data.add(field, seed(key));
        return data;
    }

    /** One page of the customers that match; an empty status leaves out the disabled ones. */
    private JsonObject list(JsonObject val) {
        String search = Store.str(val, "search_content");
        String status = Store.str(val, "status");
        String type = Store.str(val, "type_id");
        String area = Store.str(val, "area_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : customers()) {
            JsonObject c = e.getAsJsonObject();
            boolean match = (search.isEmpty() || Store.str(c, "client_name").contains(search)
                    || Store.str(c, "client_num").contains(search) || Store.str(c, "mobile").contains(search))
                    && (status.isEmpty() ? !"F".equals(Store.str(c, "status")) : status.equals(Store.str(c, "status")))
                    && (type.isEmpty() || type.equals(Store.str(c, "type_id")))
                    && (area.isEmpty() || pnum(Store.str(c, "area_id")).contains("." + area + "."));
            if (match) {
                found.add(c);
            }
        }
        int step = Math.max(1, number(Store.str(val, "step"), 10));
        int page = Math.max(1, number(Store.str(val, "page"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(found.size(), page * step); i++) {
            JsonObject c = found.get(i);
            JsonObject row = new JsonObject();
            for (String field : new String[]{"base_client_id", "client_id", "client_name", "contact", "mobile"}) {
                row.addProperty(field, Store.str(c, field));
            }
            row.addProperty("type_name", name("client_types", Store.str(c, "type_id")));
            row.addProperty("status", name("client_status", Store.str(c, "status")));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        data.addProperty("count", String.valueOf(found.size()));
        return data;
    }

    private JsonObject detail(JsonObject c) {
        JsonObject d = c.deepCopy();
        d.remove("balance");
        d.remove("discount_total");
        d.addProperty("type_name", name("client_types", Store.str(c, "type_id")));
        d.addProperty("area_name", areaName(Store.str(c, "area_id")));
        d.addProperty("area_pnum", pnum(Store.str(c, "area_id")));
        d.addProperty("staff_name", name("client_staff", Store.str(c, "staff_id")));
        d.addProperty("clearing_name", name("client_clearing", Store.str(c, "clearing_form")));
        d.addProperty("status_name", name("client_status", Store.str(c, "status")));
        d.addProperty("status_key", Store.str(c, "status"));
        d.addProperty("resetPassword", "T");
        return d;
    }

    private JsonObject defaults() {
        JsonObject def = store.seed.getAsJsonObject("client_default");
        JsonObject d = new JsonObject();
        // one past the highest "KH" number, so it is none a customer has
        int n = 1;
        for (JsonElement e : customers()) {
            String num = Store.str(e.getAsJsonObject(), "client_num");
            n = Math.max(n, num.startsWith("KH") ? number(num.substring(2), 0) + 1 : n);
        }
        d.addProperty("client_num", String.format("KH%04d", n));
        d.addProperty("type_id", Store.str(def, "type_id"));
        d.addProperty("type_name", name("client_types", Store.str(def, "type_id")));
        d.addProperty("area_id", Store.str(def, "area_id"));
        d.addProperty("area_name", areaName(Store.str(def, "area_id")));
        d.addProperty("area_pnum", pnum(Store.str(def, "area_id")));
        d.addProperty("staff_id", Store.str(def, "staff_id"));
        d.addProperty("staff_name", name("client_staff", Store.str(def, "staff_id")));
        d.addProperty("default_passwd", Store.str(def, "default_passwd"));
        return d;
    }

    /** A new enabled customer with its login; the mobile must be a free 11-digit number. */
    private JsonObject add(JsonObject val) {
        String mobile = Store.str(val, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiServer.ApiError("101", "请填写11位手机号作为登录账号");
        }
        if (Store.str(val, "client_name").isEmpty()) {
            throw new ApiServer.ApiError("101", "请填写客户名称");
        }
        for (JsonElement e : customers()) {
            if (mobile.equals(Store.str(e.getAsJsonObject(), "mobile"))) {
                throw new ApiServer.ApiError("101", "该手机号已是客户的登录账号");
            }
        }
        int n = 20001;
        for (JsonElement e : customers()) {
            n = Math.max(n, number(Store.str(e.getAsJsonObject(), "client_id"), 0) + 1);
        }
        for (JsonElement e : seed("accounts")) {
            n = Math.max(n, number(Store.str(e.getAsJsonObject(), "clients_id"), 0) + 1);
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("client_id", String.valueOf(n));
        customer.addProperty("base_client_id", String.valueOf(100000 + n));
        customer.addProperty("mobile", mobile);
        customer.addProperty("status", "T");
        copyForm(val, customer);
        customers().add(customer);
        String pass = Store.str(val, "accounts_pass");
        login(customer, pass.isEmpty() ? Store.str(store.seed.getAsJsonObject("client_default"), "default_passwd") : pass);
        return detail(customer);
    }

    private void copyForm(JsonObject val, JsonObject customer) {
        for (String field : FORM) {
            if (val.has(field)) {
                customer.addProperty(field, Store.str(val, field));
            }
        }
    }

    /** Sets the password of the customer's login, making the login when it has none. */
    private void login(JsonObject customer, String password) {
        JsonObject account = store.account(Store.str(customer, "mobile"));
        if (account == null) {
            account = new JsonObject();
            account.addProperty("accounts_id", "1" + Store.str(customer, "client_id"));
            account.addProperty("accounts_name", Store.str(customer, "mobile"));
            account.addProperty("mobile", Store.str(customer, "mobile"));
            account.addProperty("type", "client");
            account.addProperty("name", Store.str(customer, "client_name"));
            account.addProperty("clients_id", Store.str(customer, "client_id"));
            seed("accounts").add(account);
        }
        account.addProperty("password", password);
    }

    private JsonObject byBaseId(String id) {
        return find("base_client_id", id);
    }

    private JsonObject byClientId(String id) {
        return find("client_id", id);
    }

    private JsonObject pending(String clientId) {
        JsonObject customer = byClientId(clientId);
        if (!"C".equals(Store.str(customer, "status"))) {
            throw new ApiServer.ApiError("101", "该客户不在待审核状态");
        }
        return customer;
    }

    private JsonObject find(String field, String id) {
        for (JsonElement e : customers()) {
            if (!id.isEmpty() && id.equals(Store.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("101", "没有该客户");
    }

    private String name(String key, String value) {
        for (JsonElement e : seed(key)) {
            if (value.equals(Store.str(e.getAsJsonObject(), "value"))) {
                return Store.str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject area(String id) {
        for (JsonElement e : seed("client_areas")) {
            if (id.equals(Store.str(e.getAsJsonObject(), "area_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String areaName(String id) {
        JsonObject a = area(id);
        return a == null ? "" : Store.str(a, "area_name");
    }

    /** The area's path from the root, as "0.<first>.<second>." */
    private String pnum(String id) {
        String path = ".";
        for (JsonObject a = area(id); a != null; a = area(Store.str(a, "parent_id"))) {
            path = "." + Store.str(a, "area_id") + path;
        }
        return "0" + path;
    }

    /** The area tree: first_area, and the children of each area under second_area/third_area by level. */
    private JsonObject areas() {
        JsonArray first = new JsonArray();
        JsonObject second = new JsonObject();
        JsonObject third = new JsonObject();
        for (JsonElement e : seed("client_areas")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String parent = Store.str(a, "parent_id");
            boolean hasChild = false;
            for (JsonElement o : seed("client_areas")) {
                hasChild |= Store.str(a, "area_id").equals(Store.str(o.getAsJsonObject(), "parent_id"));
            }
            a.addProperty("has_child", hasChild ? "T" : "F");
            a.addProperty("area_pnum", pnum(Store.str(a, "area_id")));
            String level = Store.str(a, "level_num");
            JsonObject under = "2".equals(level) ? second : third;
            if ("1".equals(level)) {
                first.add(a);
            } else {
                if (!under.has(parent)) {
                    under.add(parent, new JsonArray());
                }
                under.getAsJsonArray(parent).add(a);
            }
        }
        JsonObject data = new JsonObject();
        data.add("first_area", first);
        data.add("second_area", second);
        data.add("third_area", third);
        return data;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
