package stubserver;

/*
 * Return actions of the backend stand-in (api.php), controller DingHuo: a client's returns, paged
 * (returnsList), their status flow (returnsStatus) and goods (returnsGoodsList), cancelling one with
 * a reason (cancelReturns) and its shipping info (returnsSendMode). The returns are a copy of the
 * seed's client_returns, changed in memory only.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class ReturnActions {

    /** The steps of a return, in order; a step is done once its date is set. */
    private static final String[] STEPS = {"提交申请", "审核通过", "买家发货", "卖家收货", "退货完成"};
    private static final String[] SEND_FIELDS = {
            "returns_send_mode", "returns_send_date", "returns_send_company", "returns_send_no"};

    static void register(ApiServer server, final Store store) {
        final JsonArray returns = store.seed.getAsJsonArray("client_returns").deepCopy();

        server.on("DingHuo", "returnsList", val -> {
            String clientId = Store.str(store.session(val, "client"), "clients_id");
            JsonArray own = new JsonArray();
            for (JsonElement e : returns) {
                if (clientId.equals(Store.str(e.getAsJsonObject(), "clients_id"))) {
                    own.add(e);
                }
            }
            int page = Math.max(1, number(val, "page", 1));
            int step = Math.max(1, number(val, "step", 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * step; i < Math.min(own.size(), page * step); i++) {
                JsonObject item = own.get(i).getAsJsonObject().deepCopy();
                item.addProperty("returns_total", total(item.getAsJsonArray("goods")));
                item.remove("goods");
                item.remove("flow");
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", String.valueOf(own.size()));
            data.add("list", list);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "cancelReturns", val -> {
            JsonObject ret = find(returns, store, val);
            ret.addProperty("status", "已取消");
            ret.addProperty("remark", Store.str(val, "remark"));
            addStep(ret, "已取消");
            return ApiServer.ok("取消成功", null);
        });

        server.on("DingHuo", "returnsStatus", val -> {
            JsonObject ret = find(returns, store, val);
            JsonArray flow = ret.getAsJsonArray("flow").deepCopy();
            if (!"已取消".equals(Store.str(ret, "status"))) {
                for (String name : STEPS) {
                    if (!hasStep(ret, name)) {
                        JsonObject step = new JsonObject();
                        step.addProperty("name", name);
                        step.addProperty("create_date", "");
                        flow.add(step);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("returns_flow", flow);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "returnsGoodsList", val -> {
            JsonObject data = new JsonObject();
            data.add("returnslist", find(returns, store, val).getAsJsonArray("goods").deepCopy());
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "returnsSendMode", val -> {
            JsonObject ret = find(returns, store, val);
            if (Store.str(val, "returns_send_no").trim().isEmpty()) {
                return ApiServer.reply("101", "请填写物流单号", null);
            }
            for (String field : SEND_FIELDS) {
                ret.addProperty(field, Store.str(val, field));
            }
            if ("待发货".equals(Store.str(ret, "status"))) {
                ret.addProperty("status", "待收货");
                addStep(ret, "买家发货");
            }
            return ApiServer.ok("提交成功", null);
        });
    }

    /** The session client's return named by val's returns_id; else answers an error. */
    private static JsonObject find(JsonArray returns, Store store, JsonObject val) {
        String clientId = Store.str(store.session(val, "client"), "clients_id");
        for (JsonElement e : returns) {
            JsonObject ret = e.getAsJsonObject();
            if (Store.str(ret, "returns_id").equals(Store.str(val, "returns_id"))
                    && clientId.equals(Store.str(ret, "clients_id"))) {
                return ret;
            }
        }
        throw new ApiServer.ApiError("101", "退货单不存在");
    }

    private static boolean hasStep(JsonObject ret, String name) {
        for (JsonElement e : ret.getAsJsonArray("flow")) {
            if (name.equals(Store.str(e.getAsJsonObject(), "name"))) {
                return true;
            }
        }
        return false;
    }

    private static void addStep(JsonObject ret, String name) {
        JsonObject step = new JsonObject();
        step.addProperty("name", name);
        step.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ret.getAsJsonArray("flow").add(step);
    }

    /** Sum of price x number over the goods lines, to 2 places. */
    private static String total(JsonArray goods) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : goods) {
            JsonObject line = e.getAsJsonObject();
            sum = sum.add(new BigDecimal(Store.str(line, "price")).multiply(new BigDecimal(Store.str(line, "number"))));
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static int number(JsonObject val, String name, int otherwise) {
        try {
            return Integer.parseInt(Store.str(val, name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
