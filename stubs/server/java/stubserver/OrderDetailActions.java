/*
 * register deep-copies the seed's payments, messages and addresses into one state object under
 * "order_detail", and every handler reads and writes that object. Orders, by contrast, are the
 * seed's own rows returned by order, so their amounts, pay status and delivery mode change in
 * place. offlineSubmit needs a known bank account and an amount above zero and not over the unpaid
 * sum. It also checks each attachment's path after PayActions.BUCKET against the files of the
 * "pay" state, which must exist when it runs, and then adds a pend_receipt payment.
 * moneyOrdersReceipts confirms only pend_receipt payments and adds their amount through pay, while
 * cancelPayment takes that amount back for a confirmed payment and requires a remark. pay
 * recomputes pay_status: for example, paid 0 plus 50 against an unpaid 100 gives 50 paid and 50
 * unpaid, so the status becomes part_paid.
 */
package stubserver;

/*
 * Manager order detail, manager pay and manager "me" actions of the backend stand-in (api.php), on
 * the manager orders of the seed (manager_orders): an order's payment records (seed key
 * manager_order_payments), cancelling one (with a remark: revoking a confirmed one), confirming
 * receipt, the pay types and bank accounts for a manager payment and a bank transfer with its
 * attachments (offlineSubmit), messages (manager_order_messages), the customer's receive addresses
 * (manager_addresses) with the city list (manager_city_info), the delivery modes
 * (manager_distribution_modes) and an order's delivery mode, the manager's password, feedback and
 * attachments. A change to a payment moves the order's paid and unpaid amounts and its pay status;
 * the order list shows them. All changes live in memory (state "order_detail").
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class OrderDetailActions {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(ApiServer server, final Store store) {
        final JsonObject state = new JsonObject();
        for (String key : new String[]{"manager_order_payments", "manager_order_messages", "manager_addresses"}) {
            state.add(key, store.seed.getAsJsonArray(key).deepCopy());
        }
        state.add("feedback", new JsonArray());
        store.states.put("order_detail", state);

        server.on("OrderManager", "ordersPayment", val -> {
            store.session(val, "manager");
            JsonObject order = order(store, "orders_num", Store.str(val, "orders_num"));
            JsonArray list = new JsonArray();
            BigDecimal pending = BigDecimal.ZERO;
            for (JsonObject payment : payments(state, Store.str(order, "orders_id"))) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"payment_id", "type_id", "status", "status_code", "create_date", "amount"}) {
                    row.addProperty(f, Store.str(payment, f));
                }
                list.add(row);
                if ("pend_receipt".equals(Store.str(payment, "status_code"))) {
                    pending = pending.add(new BigDecimal(Store.str(payment, "amount")));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("need_payment", new BigDecimal(Store.str(order, "account_notpaid")).signum() > 0);
            data.addProperty("discount_total", Store.str(order, "orders_total"));
            data.addProperty("account_paid", Store.str(order, "account_paid"));
            data.addProperty("account_notpaid", Store.str(order, "account_notpaid"));
            data.addProperty("pend_receipt_price", pending.setScale(2).toPlainString());
            data.addProperty("orders_id", Store.str(order, "orders_id"));
            data.addProperty("client_id", Store.str(order, "client_id"));
            JsonArray orders = new JsonArray();
            JsonObject paid = new JsonObject();
            paid.addProperty("orders_num", Store.str(order, "orders_num"));
            orders.add(paid);
            data.add("orders_list", orders);
            data.add("list", list);
            return ApiServer.ok("", data);
        });

        server.on("OrderManager", "paytypeList", val -> {
            store.session(val, "manager");
            order(store, "orders_id", Store.str(val, "orders_id"));
            JsonObject data = new JsonObject();
            data.add("paytype", store.seed.getAsJsonObject("manager_pay").getAsJsonArray("pay_types"));
            return ApiServer.ok("", data);
        });

        server.on("OrderManager", "offlineList", val -> {
            store.session(val, "manager");
            JsonObject data = new JsonObject();
            data.add("offlineList", store.seed.getAsJsonObject("manager_pay").getAsJsonArray("bank_accounts"));
            return ApiServer.ok("", data);
        });

        // a bank transfer for the order, waiting for the receipt to be confirmed, with the receipts uploaded to the file store
        server.on("OrderManager", "offlineSubmit", val -> {
            store.session(val, "manager");
            JsonObject order = order(store, "orders_num", Store.str(val, "orders_num"));
            JsonObject bank = null;
            for (JsonElement e : store.seed.getAsJsonObject("manager_pay").getAsJsonArray("bank_accounts")) {
                if (Store.str(e.getAsJsonObject(), "bank_id").equals(Store.str(val, "bank_id"))) {
                    bank = e.getAsJsonObject();
                }
            }
            BigDecimal amount = new BigDecimal(Store.str(val, "amount").isEmpty() ? "0" : Store.str(val, "amount"));
            if (bank == null || amount.signum() <= 0
                    || amount.compareTo(new BigDecimal(Store.str(order, "account_notpaid"))) > 0) {
                throw new ApiServer.ApiError("101", bank == null ? "请选择收款账户" : "付款金额不正确");
            }
            JsonArray attachments = val.has("attachment_list") ? val.getAsJsonArray("attachment_list") : new JsonArray();
            JsonObject files = store.states.get("pay").getAsJsonObject("files");
            for (JsonElement e : attachments) {
                String url = e.getAsString();
                int at = url.indexOf("/" + PayActions.BUCKET + "/");
                if (at < 0 || !files.has(url.substring(at + PayActions.BUCKET.length() + 2).replaceAll("\\?.*", ""))) {
                    throw new ApiServer.ApiError("101", "付款凭证未上传: " + url);
                }
            }
            JsonArray payments = state.getAsJsonArray("manager_order_payments");
            JsonObject payment = new JsonObject();
            payment.addProperty("payment_id", String.valueOf(42001 + payments.size()));
            payment.addProperty("orders_id", Store.str(order, "orders_id"));
            payment.addProperty("type_id", "线下支付");
            setStatus(payment, "pend_receipt", "待确认");
            payment.addProperty("create_date", now());
            payment.addProperty("amount", amount.setScale(2).toPlainString());
            payment.addProperty("account_number", Store.str(bank, "bank_account"));
            payment.addProperty("account_name", Store.str(bank, "account_name"));
            payment.addProperty("bank_name", Store.str(bank, "bank_name"));
            payment.addProperty("receipts_date", Store.str(val, "receipts_date"));
            payment.addProperty("remark", Store.str(val, "remark"));
            payment.add("attachment_list", attachments);
            payments.add(payment);
            JsonObject data = new JsonObject();
            data.addProperty("is_success", true);
            data.add("content", attachments);
            return ApiServer.ok("提交成功", data);
        });

        server.on("OrderManager", "ordersPaymentContent", val -> {
            store.session(val, "manager");
            JsonObject payment = payment(state, Store.str(val, "payment_id"));
            JsonObject data = payment.deepCopy();
            data.addProperty("orders_num", Store.str(order(store, "orders_id", Store.str(payment, "orders_id")), "orders_num"));
            JsonArray resource = new JsonArray();
            for (JsonElement file : payment.getAsJsonArray("attachment_list")) {
                JsonObject image = new JsonObject();
                image.add("file_path", file);
                resource.add(image);
            }
            data.add("resource", resource);
            return ApiServer.ok("", data);
        });

        // a waiting payment is cancelled; a confirmed one is revoked, with a remark, and leaves the order's paid amount
        server.on("OrderManager", "cancelPayment", val -> {
            store.session(val, "manager");
            JsonObject payment = payment(state, Store.str(val, "payment_id"));
            String code = Store.str(payment, "status_code");
            if ("pend_receipted".equals(code) && Store.str(val, "remark").isEmpty()) {
                throw new ApiServer.ApiError("101", "请输入撤销原因");
            }
            if ("canceled".equals(code)) {
                throw new ApiServer.ApiError("101", "该付款已取消");
            }
            if ("pend_receipted".equals(code)) {
                pay(store, payment, new BigDecimal(Store.str(payment, "amount")).negate());
            }
            setStatus(payment, "canceled", "已取消");
            payment.addProperty("cancel_date", now());
            payment.addProperty("cancel_reason", Store.str(val, "remark"));
            return ApiServer.ok("取消成功", null);
        });

        server.on("OrderManager", "moneyOrdersReceipts", val -> {
            store.session(val, "manager");
            JsonObject payment = payment(state, Store.str(val, "payment_id"));
            if (!"pend_receipt".equals(Store.str(payment, "status_code"))) {
                throw new ApiServer.ApiError("101", "该付款不是待确认状态");
            }
            pay(store, payment, new BigDecimal(Store.str(payment, "amount")));
            setStatus(payment, "pend_receipted", "已确认");
            payment.addProperty("update_date", now());
            return ApiServer.ok("确认收款成功", null);
        });

        server.on("OrderManager", "ordersMessage", val -> {
            store.session(val, "manager");
            JsonArray messages = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("manager_order_messages")) {
                if (Store.str(e.getAsJsonObject(), "orders_id").equals(Store.str(val, "orders_id"))) {
                    messages.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("message", messages);
            return ApiServer.ok("", data);
        });

        server.on("OrderManager", "ordersMessageAdd", val -> {
            JsonObject account = store.session(val, "manager");
            order(store, "orders_id", Store.str(val, "orders_id"));
            if (Store.str(val, "remark").trim().isEmpty()) {
                throw new ApiServer.ApiError("101", "留言内容不能为空");
            }
            JsonObject message = new JsonObject();
            message.addProperty("orders_id", Store.str(val, "orders_id"));
            message.addProperty("remark", Store.str(val, "remark"));
            message.addProperty("create_date", now());
            message.addProperty("operation_name", Store.str(account, "name"));
            state.getAsJsonArray("manager_order_messages").add(message);
            return ApiServer.ok("", null);
        });

        server.on("OrderManager", "ordersAddressList", val -> {
            store.session(val, "manager");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("manager_addresses")) {
                if (Store.str(e.getAsJsonObject(), "client_id").equals(clientOf(store, val))) {
                    list.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("addresslist", list);
            return ApiServer.ok("", data);
        });

        server.on("ClientManager", "getCityInfo", val -> {
            store.session(val, "manager");
            return ApiServer.ok("", store.seed.getAsJsonObject("manager_city_info"));
        });

        // the manager adds a receive address for the order's customer
        server.on("DingHuo", "addressSubmit", val -> {
            store.session(val, "manager");
            String clientId = clientOf(store, val);
            String cityName = "";
            for (JsonElement e : store.seed.getAsJsonObject("manager_city_info").getAsJsonArray("city")) {
                if (Store.str(e.getAsJsonObject(), "city_id").equals(Store.str(val, "city_id"))) {
                    cityName = Store.str(e.getAsJsonObject(), "city_name");
                }
            }
            if (cityName.isEmpty() || Store.str(val, "contact").isEmpty() || Store.str(val, "phone").isEmpty()
                    || Store.str(val, "address_detail").isEmpty()) {
                throw new ApiServer.ApiError("101", "请填写完整的收货地址");
            }
            JsonArray addresses = state.getAsJsonArray("manager_addresses");
            for (JsonElement e : addresses) {
                if ("T".equals(Store.str(val, "is_default")) && clientId.equals(Store.str(e.getAsJsonObject(), "client_id"))) {
                    e.getAsJsonObject().addProperty("is_default", "F");
                }
            }
            JsonObject address = new JsonObject();
            address.addProperty("address_id", String.valueOf(80001 + addresses.size()));
            address.addProperty("client_id", clientId);
            address.addProperty("consignee", Store.str(val, "consignee"));
            address.addProperty("consignee_contact", Store.str(val, "contact"));
            address.addProperty("consignee_phone", Store.str(val, "phone"));
            address.addProperty("city_id", Store.str(val, "city_id"));
            address.addProperty("city_name", cityName);
            address.addProperty("address", Store.str(val, "address_detail"));
            address.addProperty("is_default", Store.str(val, "is_default"));
            addresses.add(address);
            return ApiServer.ok("", null);
        });

        // one-key parse of a pasted address: the mobile number, the person before it, a known city and the rest
        server.on("ClientManager", "addressConvert", val -> {
            store.session(val, "manager");
            String text = Store.str(val, "address").trim();
            java.util.regex.Matcher phone = java.util.regex.Pattern.compile("1\\d{10}").matcher(text);
            if (text.isEmpty() || !phone.find()) {
                throw new ApiServer.ApiError("101", "未能识别地址中的手机号");
            }
            JsonObject data = new JsonObject();
            data.addProperty("phonenum", phone.group());
            data.addProperty("person", text.substring(0, phone.start()).replaceAll("[\\s,，]", ""));
            String rest = text.substring(phone.end()).replaceAll("^[\\s,，]+", "");
            for (JsonElement e : store.seed.getAsJsonObject("manager_city_info").getAsJsonArray("city")) {
                String name = Store.str(e.getAsJsonObject(), "city_name");
                if (rest.startsWith(name)) {
                    data.addProperty("city_id", Store.str(e.getAsJsonObject(), "city_id"));
                    data.addProperty("city_name", name);
                    rest = rest.substring(name.length()).trim();
                }
            }
            data.addProperty("detail", rest);
            return ApiServer.ok("", data);
        });

        server.on("OrderManager", "getDistributionMode", val -> {
            store.session(val, "manager");
            JsonObject data = new JsonObject();
            data.add("list", store.seed.getAsJsonArray("manager_distribution_modes"));
            return ApiServer.ok("", data);
        });

        server.on("OrderManager", "modifyOrderDistribMode", val -> {
            store.session(val, "manager");
            JsonObject order = order(store, "orders_id", Store.str(val, "orders_id"));
            for (JsonElement e : store.seed.getAsJsonArray("manager_distribution_modes")) {
                if (Store.str(e.getAsJsonObject(), "id").equals(Store.str(val, "distribution_mode_id"))) {
                    order.addProperty("distribution_mode_id", Store.str(val, "distribution_mode_id"));
                    order.addProperty("distrib_mode", Store.str(e.getAsJsonObject(), "name"));
                    return ApiServer.ok("", null);
                }
            }
            throw new ApiServer.ApiError("101", "请选择配送方式");
        });

        registerUploads(server, store, state);

        server.on("MyManager", "modifyPwd", val -> {
            JsonObject account = store.session(val, "manager");
            JsonObject data = new JsonObject();
            data.addProperty("is_success", Store.str(account, "password").equals(Store.str(val, "old_pwd")));
            if (!data.get("is_success").getAsBoolean()) {
                return ApiServer.ok("原密码错误", data);
            }
            account.addProperty("password", Store.str(val, "new_pwd"));
            return ApiServer.ok("", data);
        });
    }

    private static void registerUploads(ApiServer server, final Store store, final JsonObject state) {
        server.on("MyManager", "feedBack", val -> {
            JsonObject account = store.session(val, "manager");
            if (Store.str(val, "feedback_value").trim().isEmpty()) {
                throw new ApiServer.ApiError("101", "请输入反馈内容");
            }
            JsonArray feedback = state.getAsJsonArray("feedback");
            JsonObject entry = new JsonObject();
            entry.addProperty("content_id", String.valueOf(90001 + feedback.size()));
            entry.addProperty("accounts_id", Store.str(account, "accounts_id"));
            entry.addProperty("feedback_value", Store.str(val, "feedback_value"));
            entry.add("files", new JsonArray());
            feedback.add(entry);
            JsonObject data = new JsonObject();
            data.addProperty("is_success", true);
            data.addProperty("content_id", Store.str(entry, "content_id"));
            return ApiServer.ok("", data);
        });

        // one file per call (multipart), for a feedback (common_feedback) or an order (business_orders)
        server.on("MyManager", "uploadAttachment", val -> {
            store.session(val, "manager");
            JsonElement content = new com.google.gson.JsonParser().parse(Store.str(val, "content"));
            JsonObject target = content.isJsonArray() && content.getAsJsonArray().size() > 0
                    ? content.getAsJsonArray().get(0).getAsJsonObject() : content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
            String table = Store.str(target, "content_table");
            String id = Store.str(target, "content_id");
            if (Store.str(val, "file").isEmpty()) {
                throw new ApiServer.ApiError("101", "附件上传失败");
            }
            JsonObject owner = null;
            if ("common_feedback".equals(table)) {
                for (JsonElement e : state.getAsJsonArray("feedback")) {
                    if (Store.str(e.getAsJsonObject(), "content_id").equals(id)) {
                        owner = e.getAsJsonObject();
                    }
                }
            } else if ("business_orders".equals(table)) {
                JsonObject order = order(store, "orders_id", id);
                if (!order.has("attachments")) {
                    order.add("attachments", new JsonArray());
                }
                owner = new JsonObject();
                owner.add("files", order.getAsJsonArray("attachments"));
            }
            if (owner == null) {
                throw new ApiServer.ApiError("101", "附件所属内容不存在");
            }
            owner.getAsJsonArray("files").add(Store.str(val, "file"));
            JsonObject data = new JsonObject();
            data.addProperty("is_success", true);
            return ApiServer.ok("", data);
        });
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The seed's order row itself (the order list copies it), by orders_id or orders_num. */
    static JsonObject order(Store store, String field, String value) {
        for (JsonElement e : store.seed.getAsJsonArray("manager_orders")) {
            if (Store.str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("101", "订单不存在");
    }

    /** The customer of val's client_id, else of its order. */
    private static String clientOf(Store store, JsonObject val) {
        String clientId = Store.str(val, "client_id");
        return clientId.isEmpty() ? Store.str(order(store, "orders_id", Store.str(val, "orders_id")), "client_id") : clientId;
    }

    private static Iterable<JsonObject> payments(JsonObject state, String ordersId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("manager_order_payments")) {
            if (Store.str(e.getAsJsonObject(), "orders_id").equals(ordersId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject payment(JsonObject state, String paymentId) {
        for (JsonElement e : state.getAsJsonArray("manager_order_payments")) {
            if (Store.str(e.getAsJsonObject(), "payment_id").equals(paymentId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("101", "付款记录不存在");
    }

    private static void setStatus(JsonObject payment, String code, String name) {
        payment.addProperty("status_code", code);
        payment.addProperty("status", name);
    }

    /** Moves the order's paid and unpaid amounts by amount and sets its pay status from them. */
    private static void pay(Store store, JsonObject payment, BigDecimal amount) {
        JsonObject order = order(store, "orders_id", Store.str(payment, "orders_id"));
        BigDecimal paid = new BigDecimal(Store.str(order, "account_paid")).add(amount);
        BigDecimal notPaid = new BigDecimal(Store.str(order, "account_notpaid")).subtract(amount);
        order.addProperty("account_paid", paid.setScale(2).toPlainString());
        order.addProperty("account_notpaid", notPaid.setScale(2).toPlainString());
        order.addProperty("pay_status", notPaid.signum() <= 0 ? "paid" : paid.signum() > 0 ? "part_paid" : "not_paid");
    }
}
