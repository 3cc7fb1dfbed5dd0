package stubserver;

/*
 * The cart screen's calls on the backend stand-in (api.php), on each client account's cart that
 * CartActions keeps: cart/getCart (the rows by group, the errors of lines over stock, off sale or
 * under the minimum order, the totals of the selected lines), choose, del, clear,
 * clearInvalidGoods, inValidPromotionRemovePromotionData, and DingHuo/cartReadMark,
 * cartSaveMark, cartfollowGoods and cartSubmitCheck (checks the selected lines and answers with
 * the codes the cart screen handles, or with the order checkout shows). Remarks are kept per
 * account in memory; followed goods in the account's one follow state (Store.follows).
 * getCart answers from the account's cart here; the copy of the lines the app sends along from its
 * own cache (list) adds nothing to it.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CartPageActions {

    private final Store store;
    private final Map<String, Map<String, String>> remarks = new HashMap<>();

    private CartPageActions(Store store) {
        this.store = store;
    }

    static void register(ApiServer server, final Store store) {
        final CartPageActions cp = new CartPageActions(store);
        server.on("cart", "getCart", val -> ApiServer.ok("", cp.cartData(cp.cart(val))));

        server.on("cart", "choose", val -> {
            Store.Cart cart = cp.cart(val);
            for (JsonObject req : list(val)) {
                JsonObject line = cart.lines.get(key(req));
                if (line != null) {
                    line.addProperty("is_selected", "T".equals(Store.str(req, "is_selected")));
                }
            }
            return cp.changed(cart);
        });

        server.on("cart", "del", val -> {
            Store.Cart cart = cp.cart(val);
            for (JsonObject req : list(val)) {
                String unique = Store.str(req, "cart_item_unique_id");
                cart.lines.remove(unique.isEmpty() ? key(req) : unique);
            }
            return cp.changed(cart);
        });

        server.on("cart", "clear", val -> {
            Store.Cart cart = cp.cart(val);
            cart.lines.clear();
            return cp.changed(cart);
        });

        server.on("cart", "clearInvalidGoods", val -> {
            Store.Cart cart = cp.cart(val);
            cart.lines.values().removeIf(line -> cp.offSale(line) != null);
            return cp.changed(cart);
        });

        server.on("cart", "inValidPromotionRemovePromotionData", val -> {
            Store.Cart cart = cp.cart(val);
            for (Map.Entry<String, JsonObject> e : new ArrayList<>(cart.lines.entrySet())) {
                JsonObject line = e.getValue();
                if (!"0".equals(Store.str(line, "promotion_id")) && cp.promotion(line) == null) {
                    cart.lines.remove(e.getKey());
                    line.addProperty("promotion_id", "0");
                    line.addProperty("promotion_type", "");
                    cart.lines.put(key(line), line);
                }
            }
            return cp.changed(cart);
        });

        server.on("DingHuo", "cartReadMark", val -> {
            JsonObject data = new JsonObject();
            data.addProperty("remark", cp.remarks(val).getOrDefault(Store.str(val, "price_id"), ""));
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "cartSaveMark", val -> {
            cp.remarks(val).put(Store.str(val, "price_id"), Store.str(val, "remark"));
            return ApiServer.ok("备注已保存", new JsonObject());
        });

        server.on("DingHuo", "cartfollowGoods", val -> {
            Set<String> followed = store.follows(store.session(val, "client"));
            for (String goodsId : Store.str(val, "goods_id").split(",")) {
                if (store.catalogue.goods(goodsId) == null) {
                    throw new ApiServer.ApiError("101", "商品不存在或已下架");
                }
                followed.add(goodsId);
            }
            return ApiServer.ok("已收藏", new JsonObject());
        });

        server.on("DingHuo", "cartSubmitCheck", val -> cp.submitCheck(store.session(val, "client"), "1".equals(Store.str(val, "ignoreInvalidGoods"))));
    }

    /** Puts the errors and the selected totals of the cart into a reply of CartActions. */
    static void putTotals(Store store, Store.Cart cart, JsonObject data) {
        JsonObject all = new CartPageActions(store).cartData(cart);
        for (String name : new String[]{"errors", "select_total_money", "select_count", "select_total_quantity", "real_discount_amount",
                "total_money", "total_quantity"}) {
            data.add(name, all.get(name));
        }
    }

    private Store.Cart cart(JsonObject val) {
        return store.cart(store.session(val, "client"));
    }

    private Map<String, String> remarks(JsonObject val) {
        String account = Store.str(store.session(val, "client"), "accounts_id");
        return remarks.computeIfAbsent(account, k -> new HashMap<>());
    }

    private static List<JsonObject> list(JsonObject val) {
        List<JsonObject> out = new ArrayList<>();
        if (val.has("list") && val.get("list").isJsonArray()) {
            for (JsonElement e : val.getAsJsonArray("list")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The cart key of a line or request: price_id|promotion_id|promotion_type. */
    private static String key(JsonObject o) {
        String promotionId = Store.str(o, "promotion_id").isEmpty() ? "0" : Store.str(o, "promotion_id");
        return Store.str(o, "price_id") + "|" + promotionId + "|" + Store.str(o, "promotion_type");
    }

    /** The reply of a change: the cart's base info with the new totals. */
    private JsonObject changed(Store.Cart cart) {
        cart.version++;
        JsonObject data = cartData(cart);
        data.remove("list");
        return ApiServer.ok("", data);
    }

    private JsonObject promotion(JsonObject line) {
        String id = Store.str(line, "promotion_id");
        for (JsonObject p : store.catalogue.list("promotions")) {
            if (id.equals(Store.str(p, "promotion_id"))
                    && !LocalDate.now().isAfter(LocalDate.parse(Store.str(p, "end_date")))) {
                return p;
            }
        }
        return null;
    }

    /** Why a line can't be bought at all (goods gone or out of stock), or null. */
    private String offSale(JsonObject line) {
        JsonObject goods = store.catalogue.goods(Store.str(line, "goods_id"));
        if (goods == null || Catalogue.priceRow(goods, Store.str(line, "price_id")) == null) {
            return "商品已下架";
        }
        return "T".equals(Store.str(goods, "is_out_of_stock")) ? "商品缺货" : null;
    }

    /** Base units of a line. */
    private double baseQuantity(JsonObject line) {
        JsonObject goods = store.catalogue.goods(Store.str(line, "goods_id"));
        return Catalogue.number(line, "quantity") * Catalogue.unitRate(goods, Store.str(line, "units"));
    }

    /** Why a line can't be ordered as it is (under the minimum order, or the cart holds more of its price than the stock), or null. */
    private String orderError(Store.Cart cart, JsonObject line) {
        JsonObject goods = store.catalogue.goods(Store.str(line, "goods_id"));
        if (baseQuantity(line) < Catalogue.number(goods, "min_order")) {
            return "该商品起订量为" + Store.str(goods, "min_order") + Store.str(goods, "base_units");
        }
        double total = 0;
        for (JsonObject other : cart.lines.values()) {
            if (Store.str(other, "price_id").equals(Store.str(line, "price_id"))) {
                total += baseQuantity(other);
            }
        }
        JsonObject row = Catalogue.priceRow(goods, Store.str(line, "price_id"));
        return total > Catalogue.number(row, "stock") ? "库存不足，剩余" + Store.str(row, "stock") + Store.str(goods, "base_units") : null;
    }

    /**
     * Unit price of a line in its unit: the promotion's special price, else the goods' tier price
     * (number_price) that holds the line's base quantity times the unit's rate, else the unit's price.
     */
    private BigDecimal price(JsonObject line, boolean withPromotion) {
        JsonObject goods = store.catalogue.goods(Store.str(line, "goods_id"));
        JsonObject row = Catalogue.priceRow(goods, Store.str(line, "price_id"));
        BigDecimal rate = BigDecimal.valueOf(Catalogue.unitRate(goods, Store.str(line, "units")));
        JsonObject promotion = withPromotion ? promotion(line) : null;
        if (promotion != null && "special".equals(Store.str(promotion, "promotion_type"))) {
            return new BigDecimal(Store.str(promotion, "special_price")).multiply(rate);
        }
        double base = baseQuantity(line);
        for (JsonElement e : goods.getAsJsonArray("number_price")) {
            JsonObject tier = e.getAsJsonObject();
            String end = Store.str(tier, "end");
            if (base >= Catalogue.number(tier, "start") && (end.isEmpty() || base <= Double.parseDouble(end))) {
                return new BigDecimal(Store.str(tier, "price")).multiply(rate);
            }
        }
        for (JsonElement e : goods.getAsJsonArray("units_list")) {
            JsonObject unit = e.getAsJsonObject();
            if (row == goods && Store.str(unit, "units_type").equals(Store.str(line, "units"))) {
                return new BigDecimal(Store.str(unit, "whole_price"));
            }
        }
        return new BigDecimal(Store.str(row, "whole_price")).multiply(rate);
    }

    private static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    /** getCart's data: rows by group (own goods, then each promotion, then goods no longer sold), errors and the selected totals. */
    private JsonObject cartData(Store.Cart cart) {
        JsonArray rows = new JsonArray();
        JsonArray errors = new JsonArray();
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        List<JsonObject> invalid = new ArrayList<>();
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal saved = BigDecimal.ZERO;
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal allMoney = BigDecimal.ZERO;
        BigDecimal allQuantity = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject line : cart.lines.values()) {
            String offSale = offSale(line);
            if (offSale != null) {
                invalid.add(row(line, "invalid_goods", offSale));
                errors.add(error(line, offSale));
                continue;
            }
            String error = orderError(cart, line);
            if (error != null) {
                errors.add(error(line, error));
            }
            groups.computeIfAbsent(Store.str(line, "promotion_id"), k -> new ArrayList<>()).add(row(line, Store.str(line, "template_id"), error));
            allMoney = allMoney.add(price(line, true).multiply(new BigDecimal(Store.str(line, "quantity"))));
            allQuantity = allQuantity.add(new BigDecimal(Store.str(line, "quantity")));
            if (line.get("is_selected").getAsBoolean()) {
                BigDecimal q = new BigDecimal(Store.str(line, "quantity"));
                money = money.add(price(line, true).multiply(q));
                saved = saved.add(price(line, false).subtract(price(line, true)).multiply(q));
                quantity = quantity.add(q);
                count++;
            }
        }
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            JsonObject promotion = "0".equals(group.getKey()) ? null : promotion(group.getValue().get(0));
            if (promotion != null) {
                JsonObject head = head(group.getValue(), "promotion");
                head.addProperty("promotion_id", group.getKey());
                head.addProperty("promotion_type", Store.str(promotion, "promotion_type"));
                head.addProperty("promotion_name", Store.str(promotion, "promotion_name"));
                rows.add(head);
            }
            String headOf = null;
            for (JsonObject row : group.getValue()) {
                if ("multi_spec".equals(Store.str(row, "template_id")) && !Store.str(row, "goods_id").equals(headOf)) {
                    headOf = Store.str(row, "goods_id");
                    List<JsonObject> options = new ArrayList<>();
                    for (JsonObject r : group.getValue()) {
                        if (headOf.equals(Store.str(r, "goods_id"))) {
                            options.add(r);
                        }
                    }
                    JsonObject head = head(options, "multi_spec_goods_head");
                    head.addProperty("goods_id", headOf);
                    head.addProperty("goods_name", Store.str(row, "goods_name"));
                    rows.add(head);
                }
                rows.add(row);
            }
        }
        if (!invalid.isEmpty()) {
            rows.add(head(new ArrayList<>(), "invalid_goods_head"));
            invalid.forEach(rows::add);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        data.addProperty("count", String.valueOf(cart.lines.size()));
        data.add("errors", errors);
        data.addProperty("has_error", false);
        data.addProperty("error_message", "");
        data.addProperty("select_total_money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("select_count", String.valueOf(count));
        data.addProperty("select_total_quantity", plain(quantity));
        data.addProperty("total_money", allMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("total_quantity", plain(allQuantity));
        data.addProperty("real_discount_amount", saved.signum() > 0 ? saved.setScale(2, RoundingMode.HALF_UP).toPlainString() : "");
        data.addProperty("csrf_token", cart.token);
        data.addProperty("csrf_version", String.valueOf(cart.version));
        data.addProperty("action_micro_time", System.currentTimeMillis() / 1000.0);
        return data;
    }

    /** A group's head row, selected when all its lines are. */
    private static JsonObject head(List<JsonObject> members, String template) {
        boolean selected = !members.isEmpty();
        for (JsonObject m : members) {
            selected &= m.get("is_selected").getAsBoolean();
        }
        JsonObject head = new JsonObject();
        head.addProperty("gid", template + "|" + (members.isEmpty() ? "" : key(members.get(0))));
        head.addProperty("template_id", template);
        head.addProperty("is_selected", selected);
        return head;
    }

    private JsonObject row(JsonObject line, String template, String error) {
        JsonObject goods = store.catalogue.goods(Store.str(line, "goods_id"));
        JsonObject row = line.deepCopy();
        row.addProperty("gid", key(line));
        row.addProperty("cart_item_unique_id", key(line));
        row.addProperty("template_id", template);
        row.addProperty("error_message", error == null ? "" : error);
        if (goods == null) {
            row.addProperty("goods_name", "");
            return row;
        }
        for (String name : new String[]{"goods_name", "goods_picture", "min_order", "order_units", "base_units",
                "middle_units", "container_units", "base2middle_unit_rate", "conversion_number"}) {
            row.addProperty(name, Store.str(goods, name));
        }
        row.addProperty("is_double_sell", "T".equals(Store.str(goods, "is_double_sell")));
        row.addProperty("top_category_is_service", "F");
        row.add("units_list", goods.get("units_list"));
        JsonObject priceRow = Catalogue.priceRow(goods, Store.str(line, "price_id"));
        if (priceRow != null && priceRow != goods) {
            row.addProperty("goods_options_name", Store.str(priceRow, "options_name"));
        }
        if (priceRow != null) {
            row.addProperty("price", price(line, true).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        JsonObject promotion = "0".equals(Store.str(line, "promotion_id")) ? null : promotion(line);
        row.addProperty("promotion_name", promotion == null ? "" : Store.str(promotion, "promotion_name"));
        return row;
    }

    private static JsonObject error(JsonObject line, String message) {
        JsonObject error = new JsonObject();
        for (String name : new String[]{"goods_id", "price_id", "promotion_id", "promotion_type"}) {
            error.addProperty(name, Store.str(line, name));
        }
        error.addProperty("message", message);
        return error;
    }

    /**
     * Checks the selected lines before checkout. Lines that can't be ordered stop it (with the
     * count message that opens the unorderable goods screen), then lines of a promotion that has
     * ended, then lines over stock unless the client chose to go on (ignoreInvalidGoods).
     */
    private JsonObject submitCheck(JsonObject account, boolean ignoreStock) {
        Store.Cart cart = store.cart(account);
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject line : cart.lines.values()) {
            if (line.get("is_selected").getAsBoolean()) {
                selected.add(line);
            }
        }
        if (selected.isEmpty()) {
            return failed("请勾选要购买的商品", null, null);
        }
        int unorderable = 0;
        int overStock = 0;
        int ended = 0;
        for (JsonObject line : selected) {
            String error = offSale(line) != null ? offSale(line) : orderError(cart, line);
            if (error == null) {
                ended += !"0".equals(Store.str(line, "promotion_id")) && promotion(line) == null ? 1 : 0;
            } else if (error.startsWith("库存不足")) {
                overStock++;
            } else {
                unorderable++;
            }
        }
        if (unorderable > 0) {
            JsonObject answer = failed("有商品不符合下单要求", null, null);
            answer.addProperty("newCartIsExceptionCountMsg", "有" + unorderable + "种商品不符合下单要求，请处理后再提交。");
            return answer;
        }
        if (ended > 0) {
            return failed("有商品的活动已失效", "isInvalidPromotion", "有" + ended + "种商品的活动已失效，是否移除活动后刷新购物车？");
        }
        if (overStock > 0 && !ignoreStock) {
            return failed("有商品库存不足", "5001006000", "有" + overStock + "种商品库存不足，继续提交将按库存下单。");
        }
        // The selected goods, each with its lines (option, number, unit, price)
        Map<String, JsonObject> byGoods = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : selected) {
            JsonObject catalogueGoods = store.catalogue.goods(Store.str(line, "goods_id"));
            JsonObject g = byGoods.computeIfAbsent(Store.str(line, "goods_id"), id -> {
                JsonObject o = new JsonObject();
                for (String name : new String[]{"goods_id", "category_id", "brand_id", "goods_name", "goods_picture", "base_units"}) {
                    o.addProperty(name, Store.str(catalogueGoods, name));
                }
                o.addProperty("is_multi", Catalogue.hasOptions(catalogueGoods) ? 1 : 0);
                o.add("option_data", new JsonArray());
                return o;
            });
            JsonObject option = new JsonObject();
            JsonObject priceRow = Catalogue.priceRow(catalogueGoods, Store.str(line, "price_id"));
            option.addProperty("options_name", priceRow == catalogueGoods ? "" : Store.str(priceRow, "options_name"));
            option.addProperty("number", Store.str(line, "quantity"));
            option.addProperty("units", Store.str(line, "units"));
            option.addProperty("whole_price", price(line, true).setScale(2, RoundingMode.HALF_UP).toPlainString());
            option.addProperty("rate_number", plain(BigDecimal.valueOf(Catalogue.unitRate(catalogueGoods, Store.str(line, "units")))));
            g.getAsJsonArray("option_data").add(option);
            total = total.add(new BigDecimal(Store.str(line, "quantity")));
        }
        JsonArray list = new JsonArray();
        byGoods.values().forEach(list::add);
        JsonObject goods = new JsonObject();
        goods.add("list", list);
        goods.addProperty("total_count", total);
        goods.addProperty("type_count", selected.size());
        JsonObject totals = cartData(cart);
        JsonObject data = new JsonObject();
        data.addProperty("is_success", true);
        data.add("goods", goods);
        data.add("total_price", totals.get("select_total_money"));
        data.add("count", totals.get("select_total_quantity"));
        data.addProperty("sale_price", Store.str(totals, "real_discount_amount").isEmpty() ? "0" : Store.str(totals, "real_discount_amount"));
        // What checkout reads: the goods as one order (no split by type), the delivery modes, the
        // invoice and freight settings (data.json's "checkout") and the client's addresses
        JsonObject split = new JsonObject();
        split.addProperty("split_type_id", "0");
        split.addProperty("type_count", String.valueOf(selected.size()));
        split.addProperty("total_count", plain(total));
        split.add("total_price", data.get("total_price"));
        split.add("sale_price", data.get("sale_price"));
        split.add("list", list);
        JsonArray splits = new JsonArray();
        splits.add(split);
        data.add("split_order", splits);
        JsonObject checkout = store.seed.getAsJsonObject("checkout");
        JsonObject modes = new JsonObject();
        modes.add("list", checkout.get("distribution_modes"));
        data.add("distribution_mode_lists", modes);
        data.add("common_set", checkout.get("common_set"));
        JsonArray addresses = new JsonArray();
        for (JsonElement e : checkout.getAsJsonArray("addresses")) {
            if (Store.str(e.getAsJsonObject(), "clients_id").equals(Store.str(account, "clients_id"))) {
                addresses.add(e);
            }
        }
        JsonObject client = new JsonObject();
        client.add("address", addresses);
        data.add("client", client);
        return ApiServer.ok("", data);
    }

    /** A check that did not pass: code 100 with data.is_success false, as the screen reads it. */
    private static JsonObject failed(String message, String customErrorType, String customErrorTypeMsg) {
        JsonObject data = new JsonObject();
        data.addProperty("is_success", false);
        JsonObject answer = ApiServer.ok(message, data);
        if (customErrorType != null) {
            answer.addProperty("customErrorType", customErrorType);
            answer.addProperty("customErrorTypeMsg", customErrorTypeMsg);
        }
        return answer;
    }
}
