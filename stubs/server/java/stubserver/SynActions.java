package stubserver;

/*
 * Offline-catalogue actions of the backend stand-in (api.php) for the manager's valet ordering,
 * controller SynManager: the goods, price rows, categories, customers and the customers' common
 * addresses, page by page after last_id (step rows a page, is_end "T" on the last page, nothing
 * deleted since nothing here deletes them), and the stock of goods by price row. Controller
 * GoodsManager: a goods' pictures in order, uploading one and saving a new order.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

class SynActions {

    private final Store store;
    /** Each goods' pictures in their order: resource_id and file. */
    private final Map<String, JsonArray> pictures = new HashMap<>();
    /** Uploaded files not yet placed in a goods' pictures, by resource_id. */
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private int nextResource = 70001;

    private SynActions(Store store) {
        this.store = store;
    }

    static void register(ApiServer server, Store store) {
        SynActions s = new SynActions(store);
        server.on("SynManager", "synBaseGoods", s.paged(s::goods, "goods_id"));
        server.on("SynManager", "synBaseGoodsPrice", s.paged(s::prices, "price_id"));
        server.on("SynManager", "synBaseClient", s.paged(() -> s.flat(store.catalogue.list("customers")), "base_client_id"));
        server.on("SynManager", "synCommonAddress", s.paged(s::addresses, "address_id"));
        server.on("SynManager", "synBaseCategory", s.manager(val -> {
            JsonObject data = new JsonObject();
            data.add("list", s.categories());
            return data;
        }));
        server.on("SynManager", "getGoodsListStock", s.manager(s::stock));
        server.on("GoodsManager", "getGoodsResource", s.manager(val -> s.pictures(Store.str(val, "goods_id"))));
        server.on("GoodsManager", "uploadAttachment", s.manager(s::upload));
        server.on("GoodsManager", "updateGoodsResource", s.manager(s::order));
    }

    private ApiServer.Action manager(Function<JsonObject, JsonElement> action) {
        return val -> {
            store.session(val, "manager");
            return ApiServer.ok("", action.apply(val));
        };
    }

    /** Rows with an id after last_id (by number), step of them; count is all rows. */
    private ApiServer.Action paged(Supplier<List<JsonObject>> rows, String idField) {
        return val -> {
            store.session(val, "manager");
            List<JsonObject> all = rows.get();
            all.sort((a, b) -> Long.compare(id(a, idField), id(b, idField)));
            String lastId = Store.str(val, "last_id");
            long after = lastId.isEmpty() ? Long.MIN_VALUE : Long.parseLong(lastId);
            int step = (int) Double.parseDouble(Store.str(val, "step").isEmpty() ? "10" : Store.str(val, "step"));
            JsonArray list = new JsonArray();
            int left = 0;
            for (JsonObject row : all) {
                if (id(row, idField) > after) {
                    if (list.size() < step) {
                        list.add(row);
                    } else {
                        left++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", String.valueOf(all.size()));
            data.add("list", list);
            data.addProperty("delete_str", "");
            data.addProperty("is_end", left == 0 ? "T" : "F");
            JsonObject answer = ApiServer.ok("", data);
            answer.addProperty("action_time", String.valueOf(System.currentTimeMillis() / 1000));
            return answer;
        };
    }

    private static long id(JsonObject row, String field) {
        return Long.parseLong(Store.str(row, field));
    }

    /** Copies of the rows with their plain (string) fields only. */
    private List<JsonObject> flat(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    copy.add(e.getKey(), e.getValue());
                }
            }
            out.add(copy);
        }
        return out;
    }

    /** The category path of a category: ",1,11,111," from the root down. */
    private String categoryPath(String categoryId) {
        String path = ",";
        String id = categoryId;
        while (!id.isEmpty() && !"0".equals(id)) {
            path = "," + id + path;
            String parent = "";
            for (JsonObject c : store.catalogue.list("categories")) {
                if (Store.str(c, "category_id").equals(id)) {
                    parent = Store.str(c, "parent_id");
                }
            }
            id = parent;
        }
        return path;
    }

    private List<JsonObject> goods() {
        List<JsonObject> out = flat(store.catalogue.allGoods());
        int order = out.size();
        for (JsonObject g : out) {
            g.addProperty("category_pnum", categoryPath(Store.str(g, "category_id")));
            g.addProperty("putaway", "T");
            g.addProperty("order_num", String.valueOf(order--));
            // "0": no options
            g.addProperty("multi_id", Catalogue.hasOptions(g) ? "1" : "0");
        }
        return out;
    }

    private List<JsonObject> prices() {
        List<JsonObject> out = new ArrayList<>();
        int order = 0;
        for (JsonObject g : store.catalogue.allGoods()) {
            for (JsonObject row : Catalogue.priceRows(g)) {
                JsonObject p = new JsonObject();
                p.addProperty("goods_id", Store.str(g, "goods_id"));
                p.addProperty("price_id", Store.str(row, "price_id"));
                // an option's id and name with its first-level option's before a comma: "71,71M", "白色,M"
                JsonObject first = firstOption(g, row);
                p.addProperty("options_id", first == null ? "" : Store.str(first, "options_id") + "," + Store.str(row, "options_id"));
                p.addProperty("options_name", first == null ? "" : Store.str(first, "options_name") + "," + Store.str(row, "options_name"));
                // tier prices {"start": "price"}; no client or client-type prices here
                JsonObject tiers = new JsonObject();
                if (row == g) {
                    for (JsonElement tier : g.getAsJsonArray("number_price")) {
                        tiers.addProperty(Store.str(tier.getAsJsonObject(), "start"), Store.str(tier.getAsJsonObject(), "price"));
                    }
                }
                p.addProperty("number_price", tiers.toString());
                p.addProperty("client_price", "");
                p.addProperty("type_price", "");
                p.addProperty("options_barcode", Store.str(row, "options_barcode"));
                p.addProperty("whole_price", Store.str(row, "whole_price"));
                p.addProperty("middle_unit_whole_price", unitPrice(g, "middle_units"));
                p.addProperty("big_unit_whole_price", unitPrice(g, "container_units"));
                p.addProperty("putaway", "T");
                p.addProperty("order_num", String.valueOf(order++));
                out.add(p);
            }
        }
        return out;
    }

    /** The first-level option an option row is under; null for goods without options. */
    private static JsonObject firstOption(JsonObject goods, JsonObject row) {
        if (!Catalogue.hasOptions(goods)) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : goods.getAsJsonObject("second_option").entrySet()) {
            if (e.getValue().getAsJsonArray().contains(row)) {
                for (JsonElement first : goods.getAsJsonArray("first_option")) {
                    if (e.getKey().equals(Store.str(first.getAsJsonObject(), "options_id"))) {
                        return first.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static String unitPrice(JsonObject goods, String unitsType) {
        for (JsonElement e : goods.getAsJsonArray("units_list")) {
            if (unitsType.equals(Store.str(e.getAsJsonObject(), "units_type"))) {
                return Store.str(e.getAsJsonObject(), "whole_price");
            }
        }
        return "";
    }

    private JsonArray categories() {
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonObject c : flat(store.catalogue.list("categories"))) {
            c.addProperty("category_num", String.valueOf(order++));
            c.addProperty("order_num", "0");
            list.add(c);
        }
        return list;
    }

    /** One common address a customer, from the customer's contact and address. */
    private List<JsonObject> addresses() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.catalogue.list("customers")) {
            JsonObject a = new JsonObject();
            a.addProperty("address_id", Store.str(c, "base_client_id"));
            a.addProperty("client_id", Store.str(c, "client_id"));
            a.addProperty("consignee", Store.str(c, "contact"));
            a.addProperty("phone", Store.str(c, "mobile"));
            a.addProperty("address", Store.str(c, "city_name") + Store.str(c, "address"));
            out.add(a);
        }
        return out;
    }

    /** data{goods_id{price_id: stock}} for the comma-separated goods_id. */
    private JsonObject stock(JsonObject val) {
        JsonObject data = new JsonObject();
        for (String goodsId : Store.str(val, "goods_id").split(",")) {
            JsonObject goods = store.catalogue.goods(goodsId.trim());
            if (goods == null) {
                continue;
            }
            JsonObject rows = new JsonObject();
            for (JsonObject row : Catalogue.priceRows(goods)) {
                rows.addProperty(Store.str(row, "price_id"), Store.str(row, "stock"));
            }
            data.add(goodsId.trim(), rows);
        }
        return data;
    }

    private JsonArray pictures(String goodsId) {
        JsonObject goods = store.catalogue.goods(goodsId);
        if (goods == null) {
            throw new ApiServer.ApiError("101", "商品不存在");
        }
        if (!pictures.containsKey(goodsId)) {
            JsonArray list = new JsonArray();
            JsonObject first = new JsonObject();
            first.addProperty("resource_id", String.valueOf(nextResource++));
            first.addProperty("file", Store.str(goods, "goods_picture"));
            list.add(first);
            pictures.put(goodsId, list);
        }
        return pictures.get(goodsId);
    }

    private JsonObject upload(JsonObject val) {
        if (Store.str(val, "file").isEmpty()) {
            throw new ApiServer.ApiError("101", "没有上传文件");
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("resource_id", String.valueOf(nextResource++));
        resource.addProperty("file", Store.str(val, "file"));
        uploads.put(Store.str(resource, "resource_id"), resource);
        JsonObject data = new JsonObject();
        data.addProperty("is_success", true);
        data.addProperty("resource_id", Store.str(resource, "resource_id"));
        return data;
    }

    /** content [{goods_id, resource_id, sort}] becomes the goods' pictures, by sort. */
    private JsonObject order(JsonObject val) {
        String goodsId = Store.str(val, "goods_id");
        JsonArray old = pictures(goodsId);
        List<JsonObject> content = new ArrayList<>();
        JsonElement sent = val.get("content");
        JsonArray array = sent.isJsonArray() ? sent.getAsJsonArray()
                : new com.google.gson.JsonParser().parse(sent.getAsString()).getAsJsonArray();
        for (JsonElement e : array) {
            content.add(e.getAsJsonObject());
        }
        content.sort((a, b) -> Double.compare(Catalogue.number(a, "sort"), Catalogue.number(b, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject c : content) {
            String resourceId = Store.str(c, "resource_id");
            JsonObject found = uploads.remove(resourceId);
            for (JsonElement e : old) {
                if (Store.str(e.getAsJsonObject(), "resource_id").equals(resourceId)) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new ApiServer.ApiError("101", "图片不存在: " + resourceId);
            }
            list.add(found);
        }
        pictures.put(goodsId, list);
        JsonObject data = new JsonObject();
        data.addProperty("is_success", "T");
        return data;
    }
}
