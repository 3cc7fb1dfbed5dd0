/*
 * Each of the five handlers registered on the server first resolves the goods through find, which
 * throws ApiError "101" for an unknown goods_id. detail and options both start from listItem's
 * shared fields and then add or overwrite fields on that copy. followGoods toggles the id in the
 * account's follow set in place: a failed remove means the goods was not followed, so the id is
 * added. An options row scales each unit's whole_price by the row's whole_price over the goods'
 * whole_price, and a running special then replaces those prices with its price times each unit's
 * rate_number.
 */
package stubserver;

/*
 * Goods detail of the backend stand-in (api.php), controller DingHuo: goodsDetail (the goods with
 * its units, tier prices, stock, order rules, pictures, promotions with a running special's price,
 * also on each unit by its rate, packages and the account's follow state), getRelationGoods (other
 * goods of its category), followGoods (follows or unfollows it in the account's follow state,
 * Store.follows), shareGoods (the title and price a goods share starts from) and goodsMultiOptions
 * (the goods' options for the add-to-cart dialogs: one row per price row, grouped by first option,
 * each with its own unit prices, the running promotions in promotion_list and a running special
 * as each row's default_promotion at its price; barcode search answers an option's barcode with the same). Flags
 * go out as the app reads them: is_double_sell "1"/"0", is_out_of_stock "true"/"false" on the detail
 * and "T"/"F" on the options, inventory_control "N" when stock limits the quantity.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class GoodsActions {

    private static final int RELATED_MAX = 6;

    static void register(ApiServer server, final Store store) {
        server.on("DingHuo", "goodsDetail", val ->
                ApiServer.ok("", detail(store, store.session(val, "client"), find(store, val))));
        server.on("DingHuo", "getRelationGoods", val -> {
            JsonArray list = new JsonArray();
            for (JsonObject other : related(store, find(store, val))) {
                list.add(listItem(other));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ApiServer.ok("", data);
        });
        server.on("DingHuo", "followGoods", val -> {
            Set<String> followed = store.follows(store.session(val, "client"));
            String goodsId = Store.str(find(store, val), "goods_id");
            boolean now = !followed.remove(goodsId);
            if (now) {
                followed.add(goodsId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", now ? "T" : "F");
            return ApiServer.ok(now ? "收藏成功" : "取消收藏", data);
        });
        server.on("DingHuo", "shareGoods", val -> {
            store.session(val, "client");
            JsonObject g = find(store, val);
            JsonObject data = new JsonObject();
            data.addProperty("share_title", Store.str(g, "goods_name"));
            data.addProperty("price", Store.str(g, "whole_price"));
            return ApiServer.ok("", data);
        });
        server.on("DingHuo", "goodsMultiOptions", val -> {
            store.session(val, "client");
            return ApiServer.ok("", options(store.catalogue, find(store, val)));
        });
    }

    private static JsonObject find(Store store, JsonObject val) {
        JsonObject g = store.catalogue.goods(Store.str(val, "goods_id"));
        if (g == null) {
            throw new ApiServer.ApiError("101", "商品不存在或已下架");
        }
        return g;
    }

    /** Other goods of the goods' category, at most RELATED_MAX. */
    static List<JsonObject> related(Store store, JsonObject g) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : store.catalogue.allGoods()) {
            if (list.size() < RELATED_MAX && other != g
                    && Store.str(other, "category_id").equals(Store.str(g, "category_id"))) {
                list.add(other);
            }
        }
        return list;
    }

    private static String flag(JsonObject o, String name) {
        return "T".equals(Store.str(o, name)) ? "1" : "0";
    }

    /** The fields the goods and its list row share. */
    private static JsonObject listItem(JsonObject g) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "goods_num", "goods_model", "goods_picture",
                "base_units", "middle_units", "container_units", "base2middle_unit_rate", "conversion_number",
                "order_units", "min_order", "price_id", "whole_price", "selling_price", "stock", "limit_order",
                "limit_units"}) {
            item.addProperty(key, Store.str(g, key));
        }
        item.addProperty("is_double_sell", flag(g, "is_double_sell"));
        item.addProperty("is_out_of_stock", Store.str(g, "is_out_of_stock"));
        item.addProperty("multi_id", Catalogue.hasOptions(g) ? Store.str(g, "goods_id") : "0");
        item.add("units_list", g.get("units_list").deepCopy());
        item.add("number_price", g.get("number_price").deepCopy());
        return item;
    }

    private static JsonObject detail(Store store, JsonObject account, JsonObject g) {
        String goodsId = Store.str(g, "goods_id");
        JsonObject d = listItem(g);
        boolean out = "T".equals(Store.str(g, "is_out_of_stock"));
        d.addProperty("is_out_of_stock", out ? "true" : "false");
        d.addProperty("inventory_control_name", out ? "缺货" : "");
        d.addProperty("units", Store.str(g, "order_units"));
        d.addProperty("unit_price", Store.str(g, "selling_price"));
        d.addProperty("content", Store.str(g, "content"));
        d.addProperty("is_follow", store.follows(account).contains(goodsId) ? "T" : "F");
        d.addProperty("is_share", "T");
        d.addProperty("type", "1");
        d.addProperty("origin_type", "0");
        d.addProperty("translation", "0");
        JsonArray resource = new JsonArray();
        resource.add(Store.str(g, "goods_picture"));
        d.add("resource", resource);
        JsonArray promotions = new JsonArray();
        for (JsonObject p : store.catalogue.list("promotions")) {
            if (!p.getAsJsonArray("goods_ids").contains(g.get("goods_id"))) {
                continue;
            }
            String type = Store.str(p, "promotion_type");
            if ("full_gift".equals(type)) {
                d.addProperty("full_gift_id", Store.str(p, "promotion_id"));
                d.addProperty("full_gift_name", Store.str(p, "promotion_name"));
                continue;
            }
            if ("special".equals(type)) {
                d.addProperty("promotion_type", type);
                if (CategoryActions.running(store.catalogue, goodsId).contains(p)) {
                    d.addProperty("price", Store.str(p, "special_price"));
                    specialPrices(d.getAsJsonArray("units_list"), p);
                }
            }
            promotions.add(promotionRow(p));
        }
        JsonObject sale = new JsonObject();
        sale.add("promotion", promotions);
        d.add("sale", sale);
        JsonArray packages = new JsonArray();
        double save = 0;
        for (JsonObject p : store.catalogue.list("packages")) {
            JsonArray pictures = new JsonArray();
            boolean contains = false;
            for (JsonElement e : p.getAsJsonArray("goods")) {
                JsonObject part = store.catalogue.goods(Store.str(e.getAsJsonObject(), "goods_id"));
                contains |= part == g;
                pictures.add(Store.str(part, "goods_picture"));
            }
            if (contains) {
                JsonObject pack = new JsonObject();
                pack.add("goods_picture", pictures);
                packages.add(pack);
                save = Math.max(save, Catalogue.number(p, "save_money"));
            }
        }
        if (packages.size() > 0) {
            JsonObject list = new JsonObject();
            list.addProperty("save_money", String.valueOf(save));
            list.addProperty("count", String.valueOf(packages.size()));
            list.add("list", packages);
            d.add("package_list", list);
        }
        return d;
    }

    /** A promotion as the detail's sale list and the options' promotion_list show it. */
    private static JsonObject promotionRow(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("promotion_id", Store.str(p, "promotion_id"));
        row.addProperty("promotion_type", Store.str(p, "promotion_type"));
        row.addProperty("type", Store.str(p, "promotion_type"));
        row.addProperty("tag_name", Store.str(p, "tag_name"));
        row.addProperty("title", Store.str(p, "promotion_name"));
        return row;
    }

    /** Prices each unit at the special's price times the unit's rate. */
    private static void specialPrices(JsonArray units, JsonObject special) {
        for (JsonElement e : units) {
            JsonObject unit = e.getAsJsonObject();
            unit.addProperty("whole_price", String.format("%.2f",
                    Catalogue.number(special, "special_price") * Catalogue.number(unit, "rate_number")));
        }
    }

    /**
     * goods_order, first_option and second_option ("-1" holds the rows of goods without options).
     * The goods' running promotions are in promotion_list; a running special is each row's
     * default_promotion, at its price and without tiers, as the cart prices it.
     */
    static JsonObject options(Catalogue catalogue, JsonObject g) {
        JsonObject special = null;
        JsonArray promotions = new JsonArray();
        for (JsonObject p : CategoryActions.running(catalogue, Store.str(g, "goods_id"))) {
            special = "special".equals(Store.str(p, "promotion_type")) ? p : special;
            promotions.add(promotionRow(p));
        }
        JsonObject order = listItem(g);
        order.addProperty("options", Catalogue.hasOptions(g) ? "T" : "F");
        order.addProperty("inventory_control", "N");
        order.addProperty("is_diff_price", "F");
        order.add("promotion_list", promotions);
        JsonObject second = new JsonObject();
        JsonArray first = new JsonArray();
        if (Catalogue.hasOptions(g)) {
            for (JsonElement e : g.getAsJsonArray("first_option")) {
                JsonObject option = e.getAsJsonObject().deepCopy();
                JsonArray rows = new JsonArray();
                for (JsonElement r : g.getAsJsonObject("second_option").getAsJsonArray(Store.str(option, "options_id"))) {
                    rows.add(optionRow(g, r.getAsJsonObject(), special));
                }
                second.add(Store.str(option, "options_id"), rows);
                first.add(option);
            }
        } else {
            JsonArray rows = new JsonArray();
            JsonObject row = optionRow(g, g, special);
            row.addProperty("options_id", "0");
            row.addProperty("options_name", Store.str(g, "goods_name"));
            rows.add(row);
            second.add("-1", rows);
        }
        JsonObject data = new JsonObject();
        data.add("goods_order", order);
        data.add("first_option", first);
        data.add("second_option", second);
        return data;
    }

    private static JsonObject optionRow(JsonObject g, JsonObject row, JsonObject special) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"price_id", "options_id", "options_name", "whole_price", "selling_price",
                "stock", "options_barcode", "goods_picture"}) {
            o.addProperty(key, Store.str(row, key));
        }
        for (String key : new String[]{"min_order", "order_units", "base2middle_unit_rate", "limit_order", "limit_units"}) {
            o.addProperty(key, Store.str(g, key));
        }
        o.addProperty("is_double_sell", flag(g, "is_double_sell"));
        o.addProperty("is_out_of_stock", Catalogue.number(row, "stock") > 0 ? "F" : "T");
        o.addProperty("units", Store.str(g, "order_units"));
        JsonArray units = g.getAsJsonArray("units_list").deepCopy();
        for (JsonElement e : units) {
            JsonObject unit = e.getAsJsonObject();
            double price = Catalogue.number(unit, "whole_price") * Catalogue.number(row, "whole_price") / Catalogue.number(g, "whole_price");
            unit.addProperty("whole_price", String.format("%.2f", price));
        }
        if (special != null) {
            specialPrices(units, special);
            JsonObject promotion = new JsonObject();
            promotion.addProperty("promotion_id", Store.str(special, "promotion_id"));
            promotion.addProperty("promotion_type", "special");
            o.add("default_promotion", promotion);
        }
        o.add("units_list", units);
        o.add("number_price", special != null ? new JsonArray() : g.get("number_price").deepCopy());
        return o;
    }
}
