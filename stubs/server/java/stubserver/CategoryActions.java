package stubserver;

/*
 * Category tab and goods lists of the backend stand-in (api.php), computed from data.json's
 * catalogue: DingHuo/goodsCategory (the tree: first-level categories and each category's children,
 * with the display depth from category_display), DingHuo/goodsList (goods of a category and its
 * sub-categories, filtered by price range, brand and type, sorted by "field,asc|desc", paged by
 * page and step), DingHuo/goodsScreening (the brands of the goods), DingHuo/goodsMultiOptions (a
 * goods' options) and Promotion/goodsPromotion (the running promotions of each given goods).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CategoryActions {

    static void register(ApiServer server, final Store store) {
        final Catalogue catalogue = store.catalogue;

        server.on("DingHuo", "goodsCategory", val -> {
            store.session(val, null);
            JsonObject data = new JsonObject();
            data.addProperty("level_num", Store.str(store.seed.getAsJsonObject("category_display"), "level_num"));
            JsonArray first = new JsonArray();
            JsonObject children = new JsonObject();
            for (JsonObject c : catalogue.list("categories")) {
                JsonObject item = c.deepCopy();
                String parent = Store.str(c, "parent_id");
                if ("0".equals(parent)) {
                    first.add(item);
                } else {
                    if (!children.has(parent)) {
                        children.add(parent, new JsonArray());
                    }
                    children.getAsJsonArray(parent).add(item);
                }
            }
            data.add("first_category", first);
            data.add("second_category", children);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "goodsList", val -> {
            store.session(val, null);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : catalogue.allGoods()) {
                if (inCategory(catalogue, Store.str(g, "category_id"), Store.str(val, "category_id"))
                        && inRange(g, Store.str(val, "min_price"), Store.str(val, "max_price"))
                        && matches(g, "brand_id", Store.str(val, "brand_id"))
                        && matches(g, "goods_type", Store.str(val, "type"))
                        && matches(g, "collaborator_id", Store.str(val, "collaborator_id"))) {
                    found.add(g);
                }
            }
            String[] sort = Store.str(val, "sort").split(",");
            if (!sort[0].isEmpty()) {
                Comparator<JsonObject> order = Comparator.comparingDouble(g -> Catalogue.number(g, sort[0]));
                found.sort(sort.length > 1 && "desc".equals(sort[1]) ? order.reversed() : order);
            }
            int page = Math.max(1, (int) Catalogue.number(val, "page"));
            int step = val.has("step") ? (int) Catalogue.number(val, "step") : 30;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * step; i < Math.min(found.size(), page * step); i++) {
                list.add(listItem(store, found.get(i)));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("count", String.valueOf(found.size()));
            data.addProperty("is_end", page * step >= found.size() ? "T" : "F");
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "goodsScreening", val -> {
            store.session(val, null);
            JsonArray brands = new JsonArray();
            for (JsonObject b : catalogue.list("brands")) {
                for (JsonObject g : catalogue.allGoods()) {
                    if (Store.str(g, "brand_id").equals(Store.str(b, "brand_id"))) {
                        brands.add(b);
                        break;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("brand", brands);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "goodsMultiOptions", val -> {
            store.session(val, null);
            JsonObject g = catalogue.goods(Store.str(val, "goods_id"));
            if (g == null) {
                throw new ApiServer.ApiError("101", "商品不存在或已下架");
            }
            JsonObject order = listItem(store, g);
            JsonObject data = new JsonObject();
            data.add("first_option", order.remove("first_option"));
            data.add("second_option", order.remove("second_option"));
            data.add("goods_order", order);
            return ApiServer.ok("", data);
        });

        server.on("Promotion", "goodsPromotion", val -> {
            store.session(val, null);
            JsonObject data = new JsonObject();
            for (String goodsId : Store.str(val, "goods_id").split(",")) {
                JsonArray list = new JsonArray();
                for (JsonObject p : running(catalogue, goodsId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("promotion_id", Store.str(p, "promotion_id"));
                    item.addProperty("promotion_type", Store.str(p, "promotion_type"));
                    item.addProperty("tag_name", Store.str(p, "tag_name"));
                    item.addProperty("title", Store.str(p, "promotion_name"));
                    list.add(item);
                }
                if (list.size() > 0) {
                    JsonObject promotion = new JsonObject();
                    JsonObject first = list.get(0).getAsJsonObject();
                    JsonObject defaults = new JsonObject();
                    defaults.add("promotion_id", first.get("promotion_id"));
                    defaults.add("promotion_type", first.get("promotion_type"));
                    promotion.add("default_promotion", defaults);
                    promotion.add("promotion_list", list);
                    data.add(goodsId, promotion);
                }
            }
            return ApiServer.ok("", data);
        });
    }

    /** True when the goods' category is the asked one or lies below it; an empty ask takes all. */
    private static boolean inCategory(Catalogue catalogue, String categoryId, String asked) {
        while (!asked.isEmpty() && !categoryId.isEmpty() && !"0".equals(categoryId)) {
            if (categoryId.equals(asked)) {
                return true;
            }
            String parent = "";
            for (JsonObject c : catalogue.list("categories")) {
                if (Store.str(c, "category_id").equals(categoryId)) {
                    parent = Store.str(c, "parent_id");
                }
            }
            categoryId = parent;
        }
        return asked.isEmpty();
    }

    private static boolean inRange(JsonObject goods, String min, String max) {
        double price = Catalogue.number(goods, "whole_price");
        return (min.isEmpty() || price >= Double.parseDouble(min)) && (max.isEmpty() || price <= Double.parseDouble(max));
    }

    private static boolean matches(JsonObject goods, String field, String asked) {
        return asked.isEmpty() || "0000".equals(asked) || asked.equals(Store.str(goods, field));
    }

    /** The promotions running today that take in the goods. */
    private static List<JsonObject> running(Catalogue catalogue, String goodsId) {
        String today = LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : catalogue.list("promotions")) {
            JsonArray ids = p.getAsJsonArray("goods_ids");
            if (ids != null && ids.contains(new com.google.gson.JsonPrimitive(goodsId))
                    && Store.str(p, "begin_date").compareTo(today) <= 0 && Store.str(p, "end_date").compareTo(today) >= 0) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * A goods as a list row: multi_id names the goods when it has options ("0" otherwise), stock
     * is what may be ordered, inventory_control "N" when the company holds orders to stock, and a
     * running special price is the promotion price.
     */
    private static JsonObject listItem(Store store, JsonObject goods) {
        JsonObject item = goods.deepCopy();
        boolean outOfStock = "T".equals(Store.str(goods, "is_out_of_stock"));
        item.addProperty("multi_id", Catalogue.hasOptions(goods) ? Store.str(goods, "goods_id") : "0");
        item.addProperty("is_out_of_stock", outOfStock ? "true" : "false");
        item.addProperty("inventory_control_name", outOfStock ? "缺货" : "");
        item.addProperty("available_number", Store.str(goods, "stock"));
        JsonElement inventory = store.seed.getAsJsonObject("client_config").getAsJsonObject("inventory_set").get("inventory_control");
        item.addProperty("inventory_control", inventory != null && "T".equals(inventory.getAsString()) ? "N" : "Y");
        for (JsonObject p : running(store.catalogue, Store.str(goods, "goods_id"))) {
            if ("special".equals(Store.str(p, "promotion_type"))) {
                item.addProperty("promotion_type", "special");
                item.addProperty("promotion_price", Store.str(p, "special_price"));
            }
        }
        return item;
    }
}
