package stubserver;

/*
 * Login and session actions of the backend stand-in (api.php), controller DingHuo: login key,
 * login, login log and logout; the forgotten password: a code for a mobile that has an account
 * (no SMS here: the codes are kept in the state "find_password", mobile -> code) and the accounts on
 * that mobile for the right code. Keys, sessions and logs are kept in Store, in memory.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

class LoginActions {

    private static final String[] EQUIPMENT = {
            "equipment_systerm", "equipment_mode", "equipment_version", "equipment_uuid", "app_version"};

    static void register(ApiServer server, final Store store) {
        // the login screen expects code 200 with the key
        server.on("DingHuo", "getPrivateKey", val -> {
            JsonObject data = new JsonObject();
            data.addProperty("key", store.newKey());
            return ApiServer.reply("200", "", data);
        });

        server.on("DingHuo", "getSkeyValue", val -> {
            String name = Store.str(val, "accounts_name").replaceAll("\\s", "");
            String pass = Store.str(val, "accounts_pass");
            if (name.isEmpty() || pass.isEmpty()) {
                return ApiServer.reply("101", "请输入账号和密码", null);
            }
            JsonObject account = store.account(name);
            if (account == null || !store.useKey(pass, Store.str(account, "password"))) {
                return ApiServer.reply("101", "账号或密码错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("skey", store.openSession(account));
            data.addProperty("accounts_id", Store.str(account, "accounts_id"));
            data.addProperty("accounts_name", Store.str(account, "accounts_name"));
            data.addProperty("name", Store.str(account, "name"));
            data.addProperty("company_id", Store.str(store.company(), "company_id"));
            data.addProperty("login_type", Store.str(account, "type"));
            data.addProperty("is_guest", "T".equals(Store.str(account, "is_guest")) ? "T" : "F");
            return ApiServer.ok("登录成功", data);
        });

        server.on("DingHuo", "saveLogLogin", val -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            for (String field : EQUIPMENT) {
                entry.addProperty(field, Store.str(val, field));
            }
            List<JsonObject> log = store.loginLog(store.session(val, null));
            log.add(entry);
            JsonObject data = new JsonObject();
            data.addProperty("log_count", log.size());
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "outLogin", val -> {
            store.session(val, null);
            store.endSession(Store.str(val, "skey"));
            JsonObject data = new JsonObject();
            data.addProperty("is_success", "T");
            return ApiServer.ok("退出成功", data);
        });

        final JsonObject codes = new JsonObject();
        store.states.put("find_password", codes);
        server.on("DingHuo", "verificationCode", val -> {
            String mobile = Store.str(val, "mobile");
            if (accountsOf(store, mobile).size() == 0) {
                return ApiServer.reply("101", "该手机号未注册", null);
            }
            codes.addProperty(mobile, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            return ApiServer.ok("验证码已发送", new JsonObject());
        });

        server.on("DingHuo", "retrievePassword", val -> {
            String mobile = Store.str(val, "mobile");
            String code = Store.str(val, "verification_code");
            if (code.isEmpty() || !code.equals(Store.str(codes, mobile))) {
                return ApiServer.reply("101", "验证码错误", null);
            }
            codes.remove(mobile);
            return ApiServer.ok("", accountsOf(store, mobile));
        });
    }

    /** The accounts that carry this mobile, as {value: login name, name: account holder}. */
    private static JsonArray accountsOf(Store store, String mobile) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (!mobile.isEmpty() && mobile.equals(Store.str(account, "mobile"))) {
                JsonObject item = new JsonObject();
                item.addProperty("value", Store.str(account, "accounts_name"));
                item.addProperty("name", Store.str(account, "name"));
                out.add(item);
            }
        }
        return out;
    }
}
