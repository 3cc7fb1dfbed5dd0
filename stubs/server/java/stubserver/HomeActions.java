package stubserver;

/*
 * Client home actions of the backend stand-in (api.php): the home page's top (banners, first-level
 * categories, brands, notices, tags), middle (running promotions by type, packages) and topic goods
 * (paged by page/step), goods promotions, the coupon count (each account is told of the seed's
 * coupons once), the upgrade info for the app's device and app type, the push device binding (kept
 * per account) and the IM account.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HomeActions {

    private static final String[] PROMOTION_FIELDS = {"promotion_id", "promotion_type", "promotion_type_zh",
            "promotion_name", "begin_date", "end_date", "picture_url", "product_quota"};

    static void register(final ApiServer server, final Store store) {
        final Catalogue catalogue = store.catalogue;
        final Set<String> couponsTold = new HashSet<>();
        final Map<String, String> devices = new HashMap<>();

        server.on("DingHuo", "getIndexPageTop", val -> {
            store.session(val, "client");
            JsonObject data = new JsonObject();
            data.add("banner", array(catalogue.list("home_banners")));
            JsonArray categories = new JsonArray();
            for (JsonObject c : catalogue.list("categories")) {
                if ("0".equals(Store.str(c, "parent_id"))) {
                    categories.add(c);
                }
            }
            data.add("category_list", categories);
            data.add("brand_list", array(catalogue.list("brands")));
            JsonArray notices = new JsonArray();
            for (JsonObject n : catalogue.list("notices")) {
                JsonObject notice = new JsonObject();
                notice.addProperty("affiche_notice_id", Store.str(n, "affiche_notice_id"));
                notice.addProperty("document_title", Store.str(n, "document_title"));
                notices.add(notice);
            }
            data.add("msg_list", notices);
            data.add("tags", array(catalogue.list("home_tags")));
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "getIndexPageMiddle", val -> {
            store.session(val, "client");
            String today = today();
            JsonObject data = new JsonObject();
            String[][] lists = {{"buy_present", "promotion_buy_list"}, {"full_gift", "promotion_full_list"},
                    {"group_buy", "promotion_group_list"}, {"special", "promotion_special_list"}};
            for (String[] list : lists) {
                JsonArray out = new JsonArray();
                for (JsonObject p : catalogue.list("promotions")) {
                    if (list[0].equals(Store.str(p, "promotion_type")) && running(p, today)) {
                        JsonObject item = new JsonObject();
                        for (String field : PROMOTION_FIELDS) {
                            item.addProperty(field, Store.str(p, field));
                        }
                        item.addProperty("goods_count_used", String.valueOf(p.getAsJsonArray("goods_ids").size()));
                        item.addProperty("promotion_status", "1");
                        item.addProperty("status_en", "underway");
                        out.add(item);
                    }
                }
                data.add(list[1], out);
            }
            JsonArray packages = new JsonArray();
            for (JsonObject p : catalogue.list("packages")) {
                if (!running(p, today)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (String field : new String[]{"package_id", "package_name", "package_amount", "save_money", "begin_date", "end_date"}) {
                    item.addProperty(field, Store.str(p, field));
                }
                JsonArray pictures = new JsonArray();
                for (JsonElement g : p.getAsJsonArray("goods")) {
                    pictures.add(Store.str(catalogue.goods(Store.str(g.getAsJsonObject(), "goods_id")), "goods_picture"));
                }
                item.add("goods_picture", pictures);
                item.addProperty("goods_counts", String.valueOf(pictures.size()));
                item.addProperty("package_status", "1");
                packages.add(item);
            }
            data.add("promotion_package_list", packages);
            return ApiServer.ok("", data);
        });

        server.on("DingHuo", "getIndexTopicGoods", val -> {
            store.session(val, "client");
            List<JsonObject> topics = catalogue.list("topics");
            JsonObject topic = topics.isEmpty() ? null : topics.get(0);
            for (JsonObject t : topics) {
                if (Store.str(t, "topic_id").equals(Store.str(val, "topic_id"))) {
                    topic = t;
                }
            }
            int step = (int) Catalogue.number(val, "step");
            int page = Math.max(1, (int) Catalogue.number(val, "page"));
            if (step <= 0) {
                step = 20;
            }
            JsonArray goods = new JsonArray();
            JsonArray ids = topic == null ? new JsonArray() : topic.getAsJsonArray("goods_ids");
            for (int i = (page - 1) * step; i < Math.min(ids.size(), page * step); i++) {
                goods.add(CategoryActions.listItem(store, catalogue.goods(ids.get(i).getAsString())));
            }
            JsonArray topicList = new JsonArray();
            for (JsonObject t : topics) {
                JsonObject item = new JsonObject();
                item.addProperty("topic_id", Store.str(t, "topic_id"));
                item.addProperty("topic_name", Store.str(t, "topic_name"));
                topicList.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", goods);
            data.add("topic_list", topicList);
            data.addProperty("topic_id", topic == null ? "" : Store.str(topic, "topic_id"));
            data.addProperty("cpage", page);
            data.addProperty("is_end", page * step >= ids.size());
            data.add("cart_package", new JsonArray());
            return ApiServer.ok("", data);
        });

        server.on("Promotion", "goodsPromotion", val -> {
            store.session(val, "client");
            String today = today();
            JsonObject data = new JsonObject();
            for (String goodsId : Store.str(val, "goods_id").split(",")) {
                JsonArray list = new JsonArray();
                for (JsonObject p : catalogue.list("promotions")) {
                    if (running(p, today) && p.getAsJsonArray("goods_ids").contains(new JsonPrimitive(goodsId))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("promotion_id", Store.str(p, "promotion_id"));
                        item.addProperty("promotion_type", Store.str(p, "promotion_type"));
                        item.addProperty("tag_name", Store.str(p, "tag_name"));
                        item.addProperty("type", Store.str(p, "promotion_type"));
                        item.addProperty("title", Store.str(p, "promotion_name"));
                        list.add(item);
                    }
                }
                if (list.size() > 0) {
                    JsonObject promotion = new JsonObject();
                    JsonObject first = list.get(0).getAsJsonObject();
                    JsonObject defaultPromotion = new JsonObject();
                    defaultPromotion.addProperty("promotion_id", Store.str(first, "promotion_id"));
                    defaultPromotion.addProperty("promotion_type", Store.str(first, "promotion_type"));
                    promotion.add("default_promotion", defaultPromotion);
                    promotion.add("promotion_list", list);
                    promotion.addProperty("show_discount_tag", "T");
                    data.add(goodsId, promotion);
                }
            }
            return ApiServer.ok("", data);
        });

        server.on("Coupon", "couponHome", val -> {
            JsonObject account = store.session(val, "client");
            boolean told = !couponsTold.add(Store.str(account, "accounts_id"));
            JsonObject data = new JsonObject();
            data.addProperty("count", told ? 0 : catalogue.list("coupons").size());
            data.add("list", told ? new JsonArray() : array(catalogue.list("coupons")));
            return ApiServer.ok("", data);
        });

        // one app: the client and the manager home ask the same
        server.on("DingHuo", "getUpgradeInfo", val -> {
            store.session(val, null);
            for (JsonObject v : catalogue.list("app_versions")) {
                if (Store.str(v, "device_type").equals(Store.str(val, "device_type"))
                        && Store.str(v, "app_type").equals(Store.str(val, "app_type"))) {
                    JsonObject data = v.deepCopy();
                    data.addProperty("package_url", "http://127.0.0.1:" + server.port() + Store.str(v, "package_url"));
                    return ApiServer.ok("", data);
                }
            }
            return ApiServer.reply("101", "没有该设备的版本信息", null);
        });

        server.on("DingHuo", "bindDevice", val -> {
            JsonObject account = store.session(val, "client");
            if (Store.str(val, "device_only").isEmpty()) {
                return ApiServer.reply("101", "缺少设备标识", null);
            }
            devices.put(Store.str(account, "accounts_id"), Store.str(val, "device_only"));
            JsonObject data = new JsonObject();
            data.addProperty("is_success", "T");
            return ApiServer.ok("", data);
        });

        server.on("Index", "getIMaccount", val -> {
            JsonObject account = store.session(val, "client");
            JsonObject service = catalogue.list("im_service").get(0);
            JsonObject data = new JsonObject();
            data.addProperty("im_account", "c" + Store.str(account, "accounts_id"));
            data.addProperty("im_password", Store.md5(Store.str(account, "accounts_id") + Store.str(service, "staff_account")));
            data.addProperty("im_staff_account", Store.str(service, "staff_account"));
            return ApiServer.ok("", data);
        });
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(item);
        }
        return out;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Begun and not ended on the given day (dates as yyyy-MM-dd compare as text). */
    private static boolean running(JsonObject p, String today) {
        return Store.str(p, "begin_date").compareTo(today) <= 0 && Store.str(p, "end_date").compareTo(today) >= 0;
    }
}
