/*
 * Keeps the manager's brand scope in a static list shared across the app and turns it into a comma
 * list for queries. It also rebuilds the offline cart map from a stored map.
 */
package rs.dhb.manager.home.activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * Brand scope of the manager's offline goods: brandIds holds the brands the manager may sell,
 * and null or empty means every brand.
 */
public class HomeDataConverter {

    public static List<String> brandIds;

    public static boolean isAllBrands() {
        return brandIds == null || brandIds.isEmpty();
    }

    // Comma-separated, for an SQL "brand_id in (...)" clause
    public static String getBrandIds() {
        // Returns "" when brandIds is null or empty. For ["3","7"] the loop gives "3,7", with no
        // quotes or spaces.
        StringBuilder ids = new StringBuilder();
        if (brandIds != null) {
            for (String id : brandIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
        }
        return ids.toString();
    }

    /** 还原保存的代客下单购物车：按商品 id 的购物车商品 */
    public static HashMap<String, MCartOfflineGoodsModel> fromMap(Map<String, Object> map) {
        HashMap<String, MCartOfflineGoodsModel> cart = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each value is cast, so a value of any other type throws ClassCastException; keys are
            // copied unchanged.
            cart.put(entry.getKey(), (MCartOfflineGoodsModel) entry.getValue());
        }
        return cart;
    }
}
