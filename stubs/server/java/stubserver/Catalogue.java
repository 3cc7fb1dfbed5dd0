package stubserver;

/*
 * The catalogue of the backend stand-in (api.php), read from data.json's categories, brands,
 * goods, promotions and packages: look-ups by id, a goods' price rows (the goods itself, or each
 * entry of its second_option when options is "T") and a unit's rate to the base unit.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalogue {

    private final JsonObject seed;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();

    Catalogue(JsonObject seed) {
        this.seed = seed;
        for (JsonObject g : list("goods")) {
            goods.put(Store.str(g, "goods_id"), g);
        }
    }

    /** The entries of a top-level array of the seed (empty when it is missing). */
    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject goods(String goodsId) {
        return goods.get(goodsId);
    }

    List<JsonObject> allGoods() {
        return new ArrayList<>(goods.values());
    }

    static boolean hasOptions(JsonObject goods) {
        return "T".equals(Store.str(goods, "options"));
    }

    /** The goods' price rows: itself without options, else every second-level option. */
    static List<JsonObject> priceRows(JsonObject goods) {
        List<JsonObject> rows = new ArrayList<>();
        if (!hasOptions(goods)) {
            rows.add(goods);
            return rows;
        }
        for (Map.Entry<String, JsonElement> e : goods.getAsJsonObject("second_option").entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    static JsonObject priceRow(JsonObject goods, String priceId) {
        for (JsonObject row : priceRows(goods)) {
            if (Store.str(row, "price_id").equals(priceId)) {
                return row;
            }
        }
        return null;
    }

    /** Base units in one of the given unit type (base_units, middle_units, container_units). */
    static double unitRate(JsonObject goods, String unitsType) {
        if (unitsType == null || unitsType.isEmpty() || "base_units".equals(unitsType)) {
            return 1;
        }
        for (JsonElement e : goods.getAsJsonArray("units_list")) {
            JsonObject unit = e.getAsJsonObject();
            if (unitsType.equals(Store.str(unit, "units_type"))) {
                return Double.parseDouble(Store.str(unit, "rate_number"));
            }
        }
        throw new ApiServer.ApiError("101", "商品没有该单位");
    }

    static double number(JsonObject o, String name) {
        String s = Store.str(o, name);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError("101", name + " 不是数字");
        }
    }
}
