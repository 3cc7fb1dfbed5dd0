package stubserver;

/*
 * Settings actions of the backend stand-in (api.php): the client config (DingHuo/systemSet) and
 * the manager config (Manager/systemSet), from the seed's client_config / manager_config with the
 * session's account and the company filled in (and the account's own home page type and IM switch,
 * if it has them).
 */

import com.google.gson.JsonObject;

class ConfigActions {

    static void register(ApiServer server, final Store store) {
        server.on("DingHuo", "systemSet", val -> {
            JsonObject account = store.session(val, "client");
            JsonObject company = store.company();
            JsonObject config = store.seed.getAsJsonObject("client_config").deepCopy();
            config.addProperty("company_id", Store.str(company, "company_id"));
            config.addProperty("company_name", Store.str(company, "company_name"));
            config.addProperty("company_logo", Store.str(company, "company_logo"));
            config.addProperty("accounts_id", Store.str(account, "accounts_id"));
            config.addProperty("accounts_name", Store.str(account, "accounts_name"));
            config.addProperty("clients_id", Store.str(account, "clients_id"));
            config.addProperty("cart_count", String.valueOf(store.cart(account).lines.size()));
            if (account.has("home_page_type")) {
                config.addProperty("home_page_type", Store.str(account, "home_page_type"));
            }
            if (account.has("im_open")) {
                config.getAsJsonObject("im_set").addProperty("im_open", Store.str(account, "im_open"));
            }
            return ApiServer.ok("", config);
        });

        server.on("Manager", "systemSet", val -> {
            JsonObject account = store.session(val, "manager");
            JsonObject config = store.seed.getAsJsonObject("manager_config").deepCopy();
            config.addProperty("company_id", Store.str(store.company(), "company_id"));
            config.addProperty("accounts_id", Store.str(account, "accounts_id"));
            return ApiServer.ok("", config);
        });
    }
}
