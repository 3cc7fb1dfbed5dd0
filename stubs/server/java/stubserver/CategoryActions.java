package stubserver;

/*
 * Category tab and goods lists of the backend stand-in (api.php), computed from data.json's
 * catalogue: DingHuo/goodsCategory (the tree: first-level categories and each category's children,
 * with the display depth from category_display), DingHuo/goodsList (goods of a category and its
 * sub-categories or of a promotion, filtered by price range, brand and type, sorted by
 * "field,asc|desc", paged by page and step) and DingHuo/goodsScreening (the brands of the goods).
 * The goods promotions are HomeActions' Promotion/goodsPromotion, the options GoodsActions'
 * DingHuo/goodsMultiOptions.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
            String promotionId = Store.str(val, "full_gift_id").isEmpty() ? Store.str(val, "promotion_id") : Store.str(val, "full_gift_id");
            for (JsonObject g : catalogue.allGoods()) {
                if (inPromotion(catalogue, Store.str(g, "goods_id"), promotionId)
                        && inCategory(catalogue, Store.str(g, "category_id"), Store.str(val, "category_id"))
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

    /** True when the promotion takes in the goods; an empty promotion id takes all. */
    private static boolean inPromotion(Catalogue catalogue, String goodsId, String promotionId) {
        for (JsonObject p : catalogue.list("promotions")) {
            if (Store.str(p, "promotion_id").equals(promotionId)) {
                return p.getAsJsonArray("goods_ids").contains(new JsonPrimitive(goodsId));
            }
        }
        return promotionId.isEmpty();
    }

    private static boolean inRange(JsonObject goods, String min, String max) {
        double price = Catalogue.number(goods, "whole_price");
        return (min.isEmpty() || price >= Double.parseDouble(min)) && (max.isEmpty() || price <= Double.parseDouble(max));
    }

    private static boolean matches(JsonObject goods, String field, String asked) {
        return asked.isEmpty() || "0000".equals(asked) || asked.equals(Store.str(goods, field));
    }

    /** The promotions running today that take in the goods. */
    static List<JsonObject> running(Catalogue catalogue, String goodsId) {
        String today = LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : catalogue.list("promotions")) {
            JsonArray ids = p.getAsJsonArray("goods_ids");
            if (ids != null && ids.contains(new JsonPrimitive(goodsId))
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
    static JsonObject listItem(Store store, JsonObject goods) {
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
