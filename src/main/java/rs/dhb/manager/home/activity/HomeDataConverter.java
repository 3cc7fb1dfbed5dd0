package rs.dhb.manager.home.activity;

import java.util.List;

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
}
