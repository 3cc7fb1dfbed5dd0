package stubserver;

/*
 * Pay actions of the backend stand-in (api.php) and its file store. Controller DingHuo: the pay
 * methods with the account's balance (paytypeList), paying an order from the balance (depositPay),
 * the supplier's bank accounts (offlineList), recording a bank transfer with its receipts
 * (offlineSubmit) and the goods that pay freight among the account's chosen cart goods
 * (getFreightFreeGoods). Controller Upload: temporary upload rights (getUploadParamsForSts) for
 * the file store, which takes the uploads as PUT /<bucket>/<key> on this server and keeps them in
 * memory. The orders to pay, the balances, pay methods, bank accounts and freight goods come from
 * the seed's client_pay key; the changes live in memory (state "pay": balances, orders, payments,
 * files).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class PayActions {

    static final String BUCKET = "dhb-private";

    static void register(final ApiServer server, final Store store) {
        final JsonObject seed = store.seed.getAsJsonObject("client_pay");
        final JsonObject state = new JsonObject();
        state.add("balances", seed.getAsJsonObject("balances").deepCopy());
        state.add("orders", seed.getAsJsonArray("orders").deepCopy());
        state.add("payments", new JsonArray());
        state.add("files", new JsonObject());
        store.states.put("pay", state);
        final Map<String, byte[]> files = new HashMap<>();
        final Set<String> tokens = new HashSet<>();

        server.on("DingHuo", "paytypeList", val -> {
            JsonObject account = store.session(val, "client");
            if (val.has("orders_num")) {
                order(state, account, Store.str(val, "orders_num"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("money", balance(state, account));
            data.add("partial_payment", store.seed.getAsJsonObject("client_config").getAsJsonObject("order_set").get("partial_payment"));
            data.add("paytype", seed.getAsJsonArray("pay_types").deepCopy());
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "depositPay", val -> {
            JsonObject account = store.session(val, "client");
            JsonObject order = order(state, account, Store.str(val, "orders_num"));
            BigDecimal amount = amount(val);
            BigDecimal balance = balance(state, account);
            if (amount.compareTo(balance) > 0) {
                throw new ApiServer.ApiError("101", "预存款余额不足，可用余额 " + balance.toPlainString() + " 元");
            }
            if (amount.compareTo(unpaid(order)) > 0) {
                throw new ApiServer.ApiError("101", "支付金额超过订单未付金额");
            }
            balance = balance.subtract(amount);
            state.getAsJsonObject("balances").addProperty(Store.str(account, "accounts_id"), balance.toPlainString());
            JsonObject payment = payment(order, "depositpay", amount, val);
            state.getAsJsonArray("payments").add(payment);
            JsonObject data = new JsonObject();
            data.addProperty("money", balance);
            data.addProperty("pay_status", Store.str(order, "pay_status"));
            return ApiServer.ok("支付成功", data);
        });

        server.on("DingHuo", "offlineList", val -> {
            store.session(val, "client");
            JsonObject data = new JsonObject();
            data.add("offlineList", seed.getAsJsonArray("bank_accounts").deepCopy());
            return ApiServer.ok("", data);
        });

        server.on("Upload", "getUploadParamsForSts", val -> {
            JsonObject account = store.session(val, null);
            String token = store.randomHex(16);
            // The token is added to this set and never removed, so it stays valid for the whole
            // server run. Real STS credentials expire, and OSS rejects them after that.
            tokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("access_key_id", "STS." + store.randomHex(8));
            data.addProperty("access_key_secret", store.randomHex(16));
            data.addProperty("security_token", token);
            data.addProperty("endpoint", "http://127.0.0.1:" + server.port());
            data.addProperty("bucket", BUCKET);
            data.addProperty("dir", Store.str(val, "file_type") + "/" + Store.str(account, "accounts_id") + "/");
            return ApiServer.ok("", data);
        });

        // This path imitates an OSS bucket, but unlike OSS it never checks a request signature. A
        // PUT passes with any Authorization value that starts with "OSS STS." and carries a
        // security token this server issued. Every other method, GET or not, gets the stored bytes
        // with no authorization at all.
        server.context("/" + BUCKET + "/", ex -> {
            String key = ex.getRequestURI().getPath().substring(BUCKET.length() + 2);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            int status;
            byte[] body = new byte[0];
            if ("PUT".equals(ex.getRequestMethod())) {
                if (auth == null || !auth.startsWith("OSS STS.") || !tokens.contains(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                    status = 403;
                } else {
                    byte[] content = readAll(ex.getRequestBody());
                    files.put(key, content);
                    state.getAsJsonObject("files").addProperty(key, Base64.getEncoder().encodeToString(content));
                    // In OSS the ETag of a simple upload is the uppercase hex MD5 of the body.
                    // Here the ETag hashes the key joined with the body length instead, so two
                    // different bodies of equal length under one key get the same ETag.
                    ex.getResponseHeaders().set("ETag", "\"" + Store.md5(key + content.length).toUpperCase() + "\"");
                    status = 200;
                }
            } else if (files.containsKey(key)) {
                body = files.get(key);
                status = 200;
            } else {
                status = 404;
            }
            ex.getResponseHeaders().set("x-oss-request-id", store.randomHex(8));
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });

        server.on("DingHuo", "offlineSubmit", val -> {
            JsonObject account = store.session(val, "client");
            JsonObject order = order(state, account, Store.str(val, "orders_num"));
            JsonObject bank = null;
            for (JsonElement e : seed.getAsJsonArray("bank_accounts")) {
                if (Store.str(e.getAsJsonObject(), "bank_id").equals(Store.str(val, "bank_id"))) {
                    bank = e.getAsJsonObject();
                }
            }
            if (bank == null) {
                throw new ApiServer.ApiError("101", "请选择收款账户");
            }
            BigDecimal amount = amount(val);
            JsonArray attachments = val.has("attachment_list") ? val.getAsJsonArray("attachment_list") : new JsonArray();
            for (JsonElement e : attachments) {
                String url = e.getAsString();
                int at = url.indexOf("/" + BUCKET + "/");
                if (at < 0 || !files.containsKey(url.substring(at + BUCKET.length() + 2))) {
                    throw new ApiServer.ApiError("101", "付款凭证未上传: " + url);
                }
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("orders_num", Store.str(order, "orders_num"));
            payment.addProperty("method", "offline");
            payment.addProperty("amount", amount.toPlainString());
            payment.addProperty("bank_id", Store.str(bank, "bank_id"));
            payment.addProperty("receipts_date", Store.str(val, "receipts_date"));
            payment.addProperty("remark", Store.str(val, "remark"));
            payment.addProperty("status", "待确认");
            payment.add("attachment_list", attachments);
            state.getAsJsonArray("payments").add(payment);
            JsonObject data = new JsonObject();
            data.addProperty("is_success", true);
            data.add("content", attachments);
            return ApiServer.ok("提交成功", data);
        });

        server.on("DingHuo", "getFreightFreeGoods", val -> {
            Set<String> chosen = new HashSet<>();
            for (JsonObject line : store.cart(store.session(val, "client")).lines.values()) {
                if (line.get("is_selected").getAsBoolean()) {
                    chosen.add(Store.str(line, "goods_id"));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : seed.getAsJsonArray("freight_goods")) {
                if (!chosen.contains(id.getAsString())) {
                    continue;
                }
                JsonObject goods = store.catalogue.goods(id.getAsString());
                JsonObject row = new JsonObject();
                for (String field : new String[]{"goods_id", "goods_name", "goods_num", "goods_model", "goods_picture", "base_units"}) {
                    row.add(field, goods.get(field));
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("freeGoods", list);
            return ApiServer.ok("", data);
        });
    }

    private static JsonObject order(JsonObject state, JsonObject account, String ordersNum) {
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (Store.str(order, "orders_num").equals(ordersNum)
                    && Store.str(order, "accounts_id").equals(Store.str(account, "accounts_id"))) {
                return order;
            }
        }
        throw new ApiServer.ApiError("101", "订单不存在: " + ordersNum);
    }

    private static BigDecimal balance(JsonObject state, JsonObject account) {
        return new BigDecimal(Store.str(state.getAsJsonObject("balances"), Store.str(account, "accounts_id")));
    }

    private static BigDecimal unpaid(JsonObject order) {
        return new BigDecimal(Store.str(order, "orders_total")).subtract(new BigDecimal(Store.str(order, "paid_total")));
    }

    private static BigDecimal amount(JsonObject val) {
        try {
            BigDecimal amount = new BigDecimal(Store.str(val, "amount"));
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiServer.ApiError("101", "请输入正确的支付金额");
    }

    /** Adds the amount to the order's paid total; the order is paid once nothing is left. */
    private static JsonObject payment(JsonObject order, String method, BigDecimal amount, JsonObject val) {
        BigDecimal paid = new BigDecimal(Store.str(order, "paid_total")).add(amount);
        order.addProperty("paid_total", paid.toPlainString());
        order.addProperty("pay_status", unpaid(order).signum() == 0 ? "已付款" : "部分付款");
        JsonObject payment = new JsonObject();
        payment.addProperty("orders_num", Store.str(order, "orders_num"));
        payment.addProperty("method", method);
        payment.addProperty("amount", amount.toPlainString());
        payment.addProperty("is_combined", Store.str(val, "is_combined"));
        return payment;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
