/*
 * Each handler takes the account from store.session, except setNewPassword, which needs no session
 * and instead matches accounts_name and the holder's name. myInfo adds balance and rebate,
 * counting a blank value as zero, and offers the swap only when my_info names a manager.
 * swapManager compares md5(md5(password) + skey) with the sent password and opens a new manager
 * session. A feedback id is one more than the list size. uploadAttachment only adds the file name
 * to an existing entry, so feedBack must run first. A new password is set on the object that
 * store.account returns.
 */
package stubserver;

/*
 * Me-tab and account actions of the backend stand-in (api.php), controller DingHuo: the client's
 * own page (myInfo, from the seed's my_info), the switch to the company's manager account
 * (swapManager), feedback with its attachments, a new password, and the goods share. Feedback,
 * attachment names and changed passwords are kept in memory.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MeActions {

    /** Every feedback received, each with its attachments' file names under "files". */
    public static final List<JsonObject> FEEDBACK = new ArrayList<>();

    static void register(ApiServer server, final Store store) {
        server.on("DingHuo", "myInfo", val -> {
            JsonObject account = store.session(val, "client");
            JsonObject info = store.seed.getAsJsonObject("my_info").getAsJsonObject(Store.str(account, "accounts_id"));
            JsonObject data = info == null ? new JsonObject() : info.deepCopy();
            data.addProperty("client_name", Store.str(account, "name"));
            double balance = Double.parseDouble(Store.str(data, "balance").isEmpty() ? "0" : Store.str(data, "balance"));
            double rebate = Double.parseDouble(Store.str(data, "rebate").isEmpty() ? "0" : Store.str(data, "rebate"));
            data.addProperty("total_balance", String.format("%.2f", balance + rebate));
            data.addProperty("is_show_swap", Store.str(data, "manager").isEmpty() ? "F" : "T");
            return ApiServer.ok("", data);
        });

        // the client's linked manager account, checked with that account's password under the skey
        server.on("DingHuo", "swapManager", val -> {
            JsonObject account = store.session(val, "client");
            JsonObject info = store.seed.getAsJsonObject("my_info").getAsJsonObject(Store.str(account, "accounts_id"));
            JsonObject manager = info == null ? null : store.account(Store.str(info, "manager"));
            if (manager == null) {
                return ApiServer.reply("101", "没有可切换的管理端账号", null);
            }
            String expected = Store.md5(Store.md5(Store.str(manager, "password")) + Store.str(val, "skey"));
            if (!expected.equalsIgnoreCase(Store.str(val, "accounts_pass"))) {
                return ApiServer.reply("101", "密码错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("skey", store.openSession(manager));
            data.addProperty("company_var", Store.str(store.company(), "company_id"));
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "feedBack", val -> {
            JsonObject account = store.session(val, "client");
            if (Store.str(val, "feedback_value").trim().length() < 4) {
                return ApiServer.reply("101", "请输入至少4个字的反馈内容", null);
            }
            JsonObject entry = new JsonObject();
            synchronized (FEEDBACK) {
                entry.addProperty("content_id", String.valueOf(FEEDBACK.size() + 1));
                entry.addProperty("accounts_id", Store.str(account, "accounts_id"));
                entry.addProperty("feedback_type", Store.str(val, "feedback_type"));
                entry.addProperty("feedback_value", Store.str(val, "feedback_value"));
                entry.add("files", new JsonArray());
                FEEDBACK.add(entry);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_success", true);
            data.addProperty("content_id", Store.str(entry, "content_id"));
            return ApiServer.ok("", data);
        });

        // val.content is a JSON array [{content_table, content_id}]; the file's name comes with the upload
        server.on("DingHuo", "uploadAttachment", val -> {
            store.session(val, "client");
            JsonElement content = new JsonParser().parse(Store.str(val, "content"));
            JsonObject target = content.isJsonArray() && content.getAsJsonArray().size() > 0
                    ? content.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
            if (!"common_feedback".equals(Store.str(target, "content_table")) || Store.str(val, "file").isEmpty()) {
                return ApiServer.reply("101", "附件上传失败", null);
            }
            synchronized (FEEDBACK) {
                for (JsonObject entry : FEEDBACK) {
                    if (Store.str(entry, "content_id").equals(Store.str(target, "content_id"))) {
                        entry.getAsJsonArray("files").add(Store.str(val, "file"));
                        JsonObject data = new JsonObject();
                        data.addProperty("is_success", true);
                        return ApiServer.ok("", data);
                    }
                }
            }
            return ApiServer.reply("101", "反馈不存在", null);
        });

        // no session: the account is named by accounts_name and the holder's name
        server.on("DingHuo", "setNewPassword", val -> {
            JsonObject account = store.account(Store.str(val, "accounts_name"));
            String pass = Store.str(val, "accounts_pass");
            JsonObject data = new JsonObject();
            boolean ok = account != null && Store.str(account, "name").equals(Store.str(val, "name")) && !pass.isEmpty();
            if (ok) {
                account.addProperty("password", pass);
            }
            data.addProperty("is_success", ok);
            return ApiServer.ok("", data);
        });

        // the goods come from the catalogue (goods); the link's address from share_goods
        server.on("DingHuo", "shareGoodsConfirm", val -> {
            store.session(val, "client");
            JsonObject goods = null;
            for (JsonElement e : store.seed.getAsJsonArray("goods")) {
                if (Store.str(e.getAsJsonObject(), "goods_id").equals(Store.str(val, "goods_id"))) {
                    goods = e.getAsJsonObject();
                }
            }
            if (goods == null) {
                return ApiServer.reply("101", "商品不存在", null);
            }
            String title = Store.str(val, "share_title");
            String price = Store.str(val, "price").isEmpty() ? Store.str(goods, "whole_price") : Store.str(val, "price");
            JsonObject data = new JsonObject();
            data.addProperty("title", title.isEmpty() ? Store.str(goods, "goods_name") : title);
            data.addProperty("subtitle", Store.str(goods, "goods_name") + " ¥" + price + "/" + Store.str(goods, "base_units"));
            data.addProperty("share_link", Store.str(store.seed.getAsJsonObject("share_goods"), "link") + "?company_id="
                    + Store.str(store.company(), "company_id") + "&goods_id=" + Store.str(goods, "goods_id") + "&price=" + price);
            data.addProperty("picture", Store.str(goods, "goods_picture"));
            return ApiServer.ok("", data);
        });
    }
}
