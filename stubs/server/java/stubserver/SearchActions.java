package stubserver;

/*
 * Search, barcode, promotion and quick-buy actions of the backend stand-in (api.php): the search
 * page's recent terms (kept per account) and hot terms (data.json's hot_search); keyword search
 * over goods names and codes with sort, filters and paging (a single goods found brings the other
 * goods of its category as related goods); barcode search over goods and option barcodes (an
 * option's barcode answers the goods' options as goodsMultiOptions does); the running promotions,
 * their contents (rule, goods with their order unit, a buy-present's buy number, unit and gifts)
 * and goods; the group-buy check; the goods an account bought before (data.json's quick_buy),
 * grouped by brand, time or count and paged.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SearchActions {

    static void register(final ApiServer server, final Store store) {
        final Catalogue catalogue = store.catalogue;
        final Map<String, List<String>> history = new HashMap<>();

        server.on("DingHuo", "getSeoList", val -> {
            String account = Store.str(store.session(val, "client"), "accounts_id");
            JsonObject data = new JsonObject();
            JsonArray recent = new JsonArray();
            for (String term : history.getOrDefault(account, new ArrayList<String>())) {
                recent.add(term);
            }
            data.add("recent_search", recent);
            data.add("hot_search", store.seed.getAsJsonArray("hot_search"));
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "searchRecord", val -> {
            String account = Store.str(store.session(val, "client"), "accounts_id");
            String keyword = Store.str(val, "keyword").trim();
            if (keyword.isEmpty()) {
                throw new ApiServer.ApiError("101", "请输入搜索内容");
            }
            List<String> terms = history.computeIfAbsent(account, k -> new ArrayList<String>());
            terms.remove(keyword);
            terms.add(0, keyword);
            return ApiServer.ok("", null);
        });

        server.on("DingHuo", "searchGoods", val -> {
            store.session(val, "client");
            String keyword = Store.str(val, "search").trim().toLowerCase();
            String barcode = Store.str(val, "barcode").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : catalogue.allGoods()) {
                boolean hit = barcode.isEmpty()
                        ? !keyword.isEmpty() && (Store.str(g, "goods_name").toLowerCase().contains(keyword)
                        || Store.str(g, "goods_num").toLowerCase().contains(keyword))
                        : barcodes(g).contains(barcode);
                if (hit && filtered(catalogue, g, val)) {
                    found.add(g);
                }
            }
            String[] sort = Store.str(val, "sort").split(",");
            if (!sort[0].isEmpty()) {
                Comparator<JsonObject> order = Comparator.comparingDouble(g -> Catalogue.number(g, sort[0]));
                found.sort(sort.length > 1 && "desc".equals(sort[1]) ? order.reversed() : order);
            }
            JsonObject data = page(store, found, val, 20);
            JsonArray related = new JsonArray();
            if (found.size() == 1) {
                for (JsonObject g : GoodsActions.related(store, found.get(0))) {
                    related.add(CategoryActions.listItem(store, g));
                }
            }
            data.add("relation_list", related);
            data.add("hot_search", store.seed.getAsJsonArray("hot_search"));
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "barcodeQuickSearch", val -> {
            store.session(val, "client");
            String barcode = Store.str(val, "barcode").trim();
            JsonArray list = new JsonArray();
            JsonObject multi = null;
            for (JsonObject g : catalogue.allGoods()) {
                if (barcode.equals(Store.str(g, "base_barcode"))) {
                    list.add(CategoryActions.listItem(store, g));
                } else if (barcodes(g).contains(barcode)) {
                    multi = GoodsActions.options(catalogue, g);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", String.valueOf(list.size() + (multi == null ? 0 : 1)));
            data.add("list", list);
            data.add("multi", multi);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "salePromotionList", val -> {
            store.session(val, "client");
            JsonArray list = new JsonArray();
            for (JsonObject p : catalogue.list("promotions")) {
                if (status(p) == 2) {
                    JsonObject item = summary(p);
                    item.addProperty("goods_counts", String.valueOf(p.getAsJsonArray("goods_ids").size()));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "salePromotionContent", val -> {
            store.session(val, "client");
            JsonObject p = promotion(catalogue, Store.str(val, "promotion_id"));
            JsonObject data = summary(p);
            data.addProperty("promotion_status", new String[]{"未开始", "进行中", "已结束"}[status(p) - 1]);
            data.addProperty("promotion_rule", rule(p));
            data.addProperty("promotion_desc", Store.str(p, "promotion_desc"));
            data.addProperty("begin_timestamp", time(Store.str(p, "begin_date")));
            data.addProperty("end_timestamp", time(Store.str(p, "end_date")) + 86399);
            data.addProperty("now_timestamp", System.currentTimeMillis() / 1000);
            data.addProperty("joined_count", 0);
            data.addProperty("virtual_joined_count", 0);
            data.addProperty("delivery_date", Store.str(p, "end_date"));
            data.addProperty("goods_counts", String.valueOf(p.getAsJsonArray("goods_ids").size()));
            JsonArray buyList = new JsonArray();
            JsonArray gifts = new JsonArray();
            double minPrice = Double.MAX_VALUE;
            for (JsonElement id : p.getAsJsonArray("goods_ids")) {
                JsonObject g = catalogue.goods(id.getAsString());
                JsonObject item = g.deepCopy();
                item.addProperty("goods_price", Store.str(g, "whole_price"));
                item.addProperty("promotion_price", promotionPrice(p, g));
                item.addProperty("client_quota", Store.str(p, "product_quota"));
                item.addProperty("purchased_num", "0");
                item.addProperty("available_number", Store.str(g, "stock"));
                item.addProperty("sell_out", Catalogue.number(g, "stock") > 0 ? "" : "已售完");
                item.addProperty("number", "0");
                for (JsonElement unit : g.getAsJsonArray("units_list")) {
                    if (Store.str(unit.getAsJsonObject(), "units_type").equals(Store.str(g, "order_units"))) {
                        item.add("units_price", unit.deepCopy());
                    }
                }
                buyList.add(item);
                if ("buy_present".equals(Store.str(p, "promotion_type"))) {
                    data.addProperty("goods_counts", Store.str(p, "buy_number"));
                    data.addProperty("base_units", Store.str(g, "base_units"));
                    JsonObject gift = new JsonObject();
                    for (String field : new String[]{"goods_id", "goods_name", "goods_picture", "base_units"}) {
                        gift.addProperty(field, Store.str(g, field));
                    }
                    gift.addProperty("options_str", "");
                    gift.addProperty("gift_number", Store.str(p, "present_number"));
                    gifts.add(gift);
                }
                minPrice = Math.min(minPrice, Catalogue.number(item, "promotion_price"));
            }
            data.add("buy_list", buyList);
            data.add("gift_list", gifts);
            data.addProperty("min_price", String.format("%.2f", minPrice));
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "promotionSubmitCheck", val -> {
            store.session(val, "client");
            JsonObject p = promotion(catalogue, Store.str(val, "promotion_id"));
            if (status(p) != 2) {
                throw new ApiServer.ApiError("101", "活动未在进行中");
            }
            double total = 0, money = 0;
            JsonArray list = new JsonArray();
            JsonArray cart = new JsonParser().parse(Store.str(val, "cart")).getAsJsonArray();
            for (JsonElement e : cart) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = catalogue.goods(Store.str(item, "goods_id"));
                if (g == null || !p.getAsJsonArray("goods_ids").contains(new JsonPrimitive(Store.str(item, "goods_id")))) {
                    throw new ApiServer.ApiError("101", "商品不在该活动中");
                }
                double number = Catalogue.number(item, "number");
                total += number;
                money += number * Catalogue.number(item, "price");
                JsonObject line = CategoryActions.listItem(store, g);
                line.addProperty("number", Store.str(item, "number"));
                line.addProperty("price", Store.str(item, "price"));
                list.add(line);
            }
            if (total <= 0) {
                throw new ApiServer.ApiError("101", "请选择商品数量");
            }
            if (!Store.str(p, "product_quota").isEmpty() && total > Catalogue.number(p, "product_quota")) {
                throw new ApiServer.ApiError("101", "超出活动限购数量");
            }
            JsonObject goods = new JsonObject();
            goods.add("list", list);
            goods.addProperty("total_count", total);
            goods.addProperty("type_count", list.size());
            JsonObject data = new JsonObject();
            data.addProperty("is_success", true);
            data.add("goods", goods);
            data.addProperty("total_price", String.format("%.2f", money));
            return ApiServer.ok("", data);
        });

        server.on("Promotion", "fullDiscountsPromotionDetail", val -> {
            store.session(val, "client");
            JsonObject p = promotion(catalogue, Store.str(val, "promotion_id"));
            JsonObject data = new JsonObject();
            data.addProperty("promotion_id", Store.str(p, "promotion_id"));
            data.addProperty("img", Store.str(p, "picture_url"));
            data.addProperty("name", Store.str(p, "promotion_name"));
            data.addProperty("start_date", Store.str(p, "begin_date"));
            data.addProperty("end_date", Store.str(p, "end_date"));
            data.addProperty("scope_time", "");
            long left = Math.max(0, time(Store.str(p, "end_date")) + 86400 - System.currentTimeMillis() / 1000);
            data.addProperty("countdown", String.valueOf(left));
            data.addProperty("countdown_trans", "");
            data.addProperty("status", status(p));
            data.addProperty("desc", Store.str(p, "promotion_desc"));
            data.add("promotion_rule", p.get("promotion_rule"));
            data.addProperty("is_day_loop", "F");
            data.addProperty("loop_trans", "");
            data.addProperty("share_link", "");
            return ApiServer.ok("", data);
        });

        server.on("Promotion", "getGoodsList", val -> {
            store.session(val, "client");
            JsonObject p = promotion(catalogue, Store.str(val, "promotion_id"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement id : p.getAsJsonArray("goods_ids")) {
                found.add(catalogue.goods(id.getAsString()));
            }
            return ApiServer.ok("", page(store, found, val, 20));
        });

        server.on("DingHuo", "quickOrderGoods", val -> {
            JsonObject account = store.session(val, "client");
            String sort = Store.str(val, "sort_type");
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            List<JsonObject> bought = new ArrayList<>();
            for (JsonObject b : catalogue.list("quick_buy")) {
                if (Store.str(b, "accounts_id").equals(Store.str(account, "accounts_id"))) {
                    bought.add(b);
                }
            }
            Comparator<JsonObject> order = "count".equals(sort)
                    ? Comparator.comparingDouble((JsonObject b) -> -Catalogue.number(b, "buy_count"))
                    : "time".equals(sort) ? Comparator.comparing((JsonObject b) -> Store.str(b, "buy_time")).reversed()
                    : Comparator.comparing((JsonObject b) -> Store.str(catalogue.goods(Store.str(b, "goods_id")), "brand_id"));
            bought.sort(order);
            for (JsonObject b : bought) {
                JsonObject g = catalogue.goods(Store.str(b, "goods_id"));
                String group = "time".equals(sort) ? Store.str(b, "buy_time")
                        : "count".equals(sort) ? "全部" : brandName(catalogue, Store.str(g, "brand_id"));
                JsonObject item = g.deepCopy();
                item.addProperty("buy_group", group);
                item.addProperty("buy_count", Store.str(b, "buy_count"));
                groups.computeIfAbsent(group, k -> new ArrayList<JsonObject>()).add(item);
            }
            JsonObject data = new JsonObject();
            if ("T".equals(Store.str(val, "is_category"))) {
                JsonArray categories = new JsonArray();
                for (String group : groups.keySet()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("pnum", group);
                    c.addProperty("name", group);
                    c.addProperty("count", String.valueOf(groups.get(group).size()));
                    categories.add(c);
                }
                data.add("category_list", categories);
                return ApiServer.ok("", data);
            }
            List<JsonObject> found = groups.getOrDefault(Store.str(val, "pnum"), new ArrayList<JsonObject>());
            return ApiServer.ok("", page(store, found, val, 5));
        });
    }

    /** One page of goods as lists show them (page from 1, step from val or the given default) with count, cpage and is_end. */
    private static JsonObject page(Store store, List<JsonObject> found, JsonObject val, int defaultStep) {
        int page = Math.max(1, (int) Catalogue.number(val, "page"));
        int step = val.has("step") ? (int) Catalogue.number(val, "step") : defaultStep;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(found.size(), page * step); i++) {
            list.add(CategoryActions.listItem(store, found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", String.valueOf(found.size()));
        data.addProperty("cpage", String.valueOf(page));
        data.addProperty("is_end", page * step >= found.size() ? "T" : "F");
        return data;
    }

    private static boolean filtered(Catalogue catalogue, JsonObject g, JsonObject val) {
        double price = Catalogue.number(g, "whole_price");
        String min = Store.str(val, "min_price"), max = Store.str(val, "max_price");
        return (min.isEmpty() || price >= Double.parseDouble(min)) && (max.isEmpty() || price <= Double.parseDouble(max))
                && (Store.str(val, "brand_id").isEmpty() || Store.str(val, "brand_id").equals(Store.str(g, "brand_id")))
                && (Store.str(val, "goods_type").isEmpty() || inCategory(catalogue, Store.str(g, "category_id"), Store.str(val, "goods_type")));
    }

    private static boolean inCategory(Catalogue catalogue, String categoryId, String wanted) {
        while (!categoryId.isEmpty() && !"0".equals(categoryId)) {
            if (categoryId.equals(wanted)) {
                return true;
            }
            String parent = "0";
            for (JsonObject c : catalogue.list("categories")) {
                if (Store.str(c, "category_id").equals(categoryId)) {
                    parent = Store.str(c, "parent_id");
                }
            }
            categoryId = parent;
        }
        return false;
    }

    /** The goods' own barcode and each option's. */
    private static List<String> barcodes(JsonObject g) {
        List<String> out = new ArrayList<>();
        out.add(Store.str(g, "base_barcode"));
        for (JsonObject row : Catalogue.priceRows(g)) {
            if (row != g && !Store.str(row, "options_barcode").isEmpty()) {
                out.add(Store.str(row, "options_barcode"));
            }
        }
        return out;
    }

    /** The rule a promotion's page shows, from its seed fields (buy and present numbers, group price and quota). */
    private static String rule(JsonObject p) {
        switch (Store.str(p, "promotion_type")) {
            case "buy_present":
                return "买" + Store.str(p, "buy_number") + "送" + Store.str(p, "present_number");
            case "group_buy":
                return "团购价" + Store.str(p, "group_price")
                        + (Store.str(p, "product_quota").isEmpty() ? "" : "，限购" + Store.str(p, "product_quota"));
            default:
                return "";
        }
    }

    private static JsonObject promotion(Catalogue catalogue, String id) {
        for (JsonObject p : catalogue.list("promotions")) {
            if (Store.str(p, "promotion_id").equals(id)) {
                return p;
            }
        }
        throw new ApiServer.ApiError("101", "活动不存在");
    }

    private static JsonObject summary(JsonObject p) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"promotion_id", "promotion_type", "promotion_type_zh", "promotion_name",
                "begin_date", "end_date", "picture_url", "product_quota", "share_link"}) {
            item.addProperty(field, Store.str(p, field));
        }
        return item;
    }

    private static String promotionPrice(JsonObject p, JsonObject g) {
        for (String field : new String[]{"special_price", "group_price"}) {
            if (p.has(field)) {
                return Store.str(p, field);
            }
        }
        return Store.str(g, "whole_price");
    }

    private static String brandName(Catalogue catalogue, String brandId) {
        for (JsonObject b : catalogue.list("brands")) {
            if (Store.str(b, "brand_id").equals(brandId)) {
                return Store.str(b, "brand_name");
            }
        }
        return "";
    }

    /** 1 not begun, 2 running, 3 ended (dates as yyyy-MM-dd compare as text). */
    private static int status(JsonObject p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Store.str(p, "begin_date").compareTo(today) > 0 ? 1 : Store.str(p, "end_date").compareTo(today) < 0 ? 3 : 2;
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
