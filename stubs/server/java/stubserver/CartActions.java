package stubserver;

/*
 * Client cart of the backend stand-in (api.php), controller cart: add (set the quantity of each
 * sent line; 0 removes it), getCartBaseInfo (with the cart's errors and totals, as add answers)
 * and goodsShowList. Each client account's cart is kept in memory (Store.carts), keyed like the
 * app's cart key: price_id|promotion_id|promotion_type.
 * Every change moves the cart's csrf_version on.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class CartActions {

    static void register(ApiServer server, final Store store) {
        server.on("cart", "add", val -> {
            Store.Cart cart = store.cart(store.session(val, "client"));
            JsonArray addErrors = new JsonArray();
            JsonArray list = val.has("list") && val.get("list").isJsonArray() ? val.getAsJsonArray("list") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject req = e.getAsJsonObject();
                String message = addLine(store, cart, req);
                if (message != null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("price_id", Store.str(req, "price_id"));
                    error.addProperty("promotion_id", Store.str(req, "promotion_id"));
                    error.addProperty("promotion_type", Store.str(req, "promotion_type"));
                    error.addProperty("message", message);
                    addErrors.add(error);
                }
            }
            if (addErrors.size() < list.size()) {
                cart.version++;
            }
            JsonObject data = baseInfo(cart);
            CartPageActions.putTotals(store, cart, data);
            data.add("add_errors", addErrors);
            if (addErrors.size() > 0) {
                data.addProperty("has_error", true);
                data.addProperty("error_message", addErrors.get(0).getAsJsonObject().get("message").getAsString());
            }
            return ApiServer.ok("", data);
        });

        server.on("cart", "getCartBaseInfo", val -> {
            Store.Cart cart = store.cart(store.session(val, "client"));
            JsonObject data = baseInfo(cart);
            CartPageActions.putTotals(store, cart, data);
            return ApiServer.ok("", data);
        });

        server.on("cart", "goodsShowList", val -> {
            Store.Cart cart = store.cart(store.session(val, "client"));
            JsonObject byGoods = new JsonObject();
            for (Map.Entry<String, JsonObject> line : cart.lines.entrySet()) {
                String goodsId = Store.str(line.getValue(), "goods_id");
                if (!byGoods.has(goodsId)) {
                    byGoods.add(goodsId, new JsonObject());
                }
                JsonObject show = line.getValue().deepCopy();
                show.remove("goods_id");
                show.remove("template_id");
                show.addProperty("key", line.getKey());
                byGoods.getAsJsonObject(goodsId).add(line.getKey(), show);
            }
            JsonObject data = new JsonObject();
            data.addProperty("csrf_token", cart.token);
            data.addProperty("csrf_version", String.valueOf(cart.version));
            data.add("list", byGoods);
            return ApiServer.ok("", data);
        });
    }

    /** Sets one line; returns why it was refused, or null. */
    private static String addLine(Store store, Store.Cart cart, JsonObject req) {
        JsonObject goods = store.catalogue.goods(Store.str(req, "goods_id"));
        JsonObject row = goods == null ? null : Catalogue.priceRow(goods, Store.str(req, "price_id"));
        if (row == null) {
            return "商品不存在或已下架";
        }
        String promotionId = Store.str(req, "promotion_id").isEmpty() ? "0" : Store.str(req, "promotion_id");
        String key = Store.str(req, "price_id") + "|" + promotionId + "|" + Store.str(req, "promotion_type");
        double quantity = Catalogue.number(req, "quantity");
        if (quantity <= 0) {
            cart.lines.remove(key);
            return null;
        }
        double base = quantity * Catalogue.unitRate(goods, Store.str(req, "units"));
        if (base < Catalogue.number(goods, "min_order")) {
            return "该商品起订量为" + Store.str(goods, "min_order") + Store.str(goods, "base_units");
        }
        if (base > Catalogue.number(row, "stock")) {
            return "库存不足";
        }
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", Store.str(goods, "goods_id"));
        line.addProperty("price_id", Store.str(row, "price_id"));
        line.addProperty("promotion_id", promotionId);
        line.addProperty("promotion_type", Store.str(req, "promotion_type"));
        line.addProperty("quantity", Store.str(req, "quantity"));
        line.addProperty("units", Store.str(req, "units").isEmpty() ? "base_units" : Store.str(req, "units"));
        line.addProperty("is_selected", true);
        line.addProperty("template_id", Catalogue.hasOptions(goods) ? "multi_spec" : "goods");
        cart.lines.put(key, line);
        return null;
    }

    private static JsonObject baseInfo(Store.Cart cart) {
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(cart.lines.size()));
        data.addProperty("csrf_token", cart.token);
        data.addProperty("csrf_version", String.valueOf(cart.version));
        data.addProperty("has_error", false);
        data.addProperty("error_message", "");
        data.addProperty("action_micro_time", System.currentTimeMillis() / 1000.0);
        data.add("errors", new JsonArray());
        return data;
    }
}
