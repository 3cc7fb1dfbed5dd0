/*
 * Runs the cart screen against the cart service. loadCart and the conversion methods turn server
 * rows into the maps and GoodsOrder groups the screen lists. The update, select and delete methods
 * change those maps in place and mark each edited map with changed "T". The screen owns the goods
 * and package lists and passes them in. The presenter keeps the lines removed but not yet deleted,
 * the last goods maps it appended and a reference to the package list. Calls depend on order:
 * saveSelection before restoreSelection, saveItemStates before a reload, restoreItemStates after
 * loadItems, and markItems before commitCart.
 */
package com.rs.dhb.order.view;

import android.content.Context;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.cart.view.CartView;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old cart screen's logic. The cart's lines are kept on the screen as maps (price_id, goods_id,
 * number, units, price, is_selected, promotion_id, promotion_type); changes stay local until the
 * screen is left or an order is placed, when the changed quantities and the selection are sent
 * (cart/add, cart/choose), then the order is checked (DingHuo/cartSubmitCheck). Deletes, favourites
 * and clearing goods no longer sold go to the server at once.
 */
public class CartPresenter {

    /**
     * Receives every result. reloadGoods also casts it to Context, so the screen must be one.
     */
    private final CartView view;
    /**
     * Lines taken off the screen by removeGoods or deleteSelected and not yet deleted on the
     * server. saveCart sends them and, after success, drops only the ones it sent.
     */
    private final List<Map<String, String>> removedItems = new ArrayList<>();
    /**
     * The goods maps that loadItems last handed to appendItems, kept so that restoreItemStates can
     * patch those same map objects; onItemsCleared resets it.
     */
    private List<Map<String, String>> appendedItems = new ArrayList<>();
    /**
     * The screen's own package list, held by reference through extractPackageItems or
     * syncPackageItems so that commitCart sees its current contents. It is null until one of them
     * is called.
     */
    private List<Map<String, String>> packageItems;
    /**
     * Set by markItems and read only when a commit finishes: true goes on to the order check,
     * false reports success.
     */
    private boolean checkAfterCommit;

    public CartPresenter(CartView view) {
        this.view = view;
    }

    /**
     * Adds skey to the caller's own val map, then sends val as a nested map under "val", with
     * controller c and action a alongside it.
     */
    private static void post(Context context, String c, String a, Map<String, Object> val, NetworkCallback callback, int code) {
        val.put("skey", AppUtils.deviceToken);
        Map<String, Object> params = new HashMap<>();
        params.put("c", c);
        params.put("a", a);
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, callback, C.BaseUrl, code, params);
    }

    /**
     * The four fields every cart request uses to identify a line, so the same goods under two
     * prices or promotions are separate lines.
     */
    private static Map<String, Object> lineKey(Map<String, String> item) {
        Map<String, Object> req = new HashMap<>();
        req.put("goods_id", item.get("goods_id"));
        req.put("price_id", item.get("price_id"));
        req.put("promotion_id", item.get("promotion_id"));
        req.put("promotion_type", item.get("promotion_type"));
        return req;
    }

    /**
     * Failures are ignored, so a failed step ends a chain quietly. In commitCart nothing after it
     * runs and the changed flags stay, to be sent again by the next commit.
     */
    private abstract static class Done implements NetworkCallback {
        @Override
        public void networkFailure(int requestId, Object errObj) {
        }
    }

    public void loadCart(Context context, List<Map<String, String>> items) {
        Map<String, Object> val = new HashMap<>();
        // With null or empty items the request carries only skey. Otherwise each line is sent with
        // its quantity, taken from the map's number, and its units.
        if (items != null && !items.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> item : items) {
                Map<String, Object> req = lineKey(item);
                req.put("quantity", item.get("number"));
                req.put("units", item.get("units"));
                list.add(req);
            }
            val.put("list", list);
        }
        post(context, "cart", "getCart", val, new Done() {
            @Override
            public void networkSuccess(int requestId, Object sucObj) {
                view.onCartLoaded(sucObj, true);
            }
        }, ZenviDexNet.CARTLISTFGM);
    }

    public void reloadGoods(List<Map<String, String>> goodsItems) {
        // The cast throws ClassCastException if the view is not a Context.
        loadCart((Context) view, goodsItems);
    }

    /** Package rows (template package_goods), one map each, keyed by package_key. */
    public void extractPackageItems(List<ListBean> rows, List<Map<String, String>> packageItems) {
        // Keeps the screen's list and clears it in place, so the screen's reference sees the new
        // rows. With null rows the list stays empty.
        this.packageItems = packageItems;
        packageItems.clear();
        if (rows == null) {
            return;
        }
        for (ListBean row : rows) {
            if ("package_goods".equals(row.getTemplate_id())) {
                Map<String, String> item = toItem(row);
                // Package rows are told apart by gid, not by price_id, which is why update and
                // saveSelection use package_key for them.
                item.put("package_key", row.getGid());
                packageItems.add(item);
            }
        }
    }

    /**
     * Flattens a row into the string map the screen uses. The boolean selection becomes "T" or
     * "F", the form every other method compares.
     */
    private static Map<String, String> toItem(ListBean row) {
        Map<String, String> item = new HashMap<>();
        item.put("goods_id", row.getGoods_id());
        item.put("price_id", row.getPrice_id());
        item.put("promotion_id", row.getPromotion_id());
        item.put("promotion_type", row.getPromotion_type());
        item.put("number", row.getQuantity());
        item.put("units", row.getUnits());
        item.put("price", row.getPrice());
        item.put("is_selected", row.getIs_selected() ? "T" : "F");
        return item;
    }

    private static boolean isGoodsRow(ListBean row) {
        String template = row.getTemplate_id();
        // A goods row needs a price_id and is neither an invalid nor a package row. loadItems and
        // convertCartList both use this test, so the maps and the orders cover the same rows.
        return row.getPrice_id() != null && !"invalid_goods".equals(template) && !"package_goods".equals(template);
    }

    public void loadItems(CartView cartView, List<ListBean> rows) {
        // The package maps are copied before clearItems and added back after it, so a clearItems
        // that empties the shared list does not lose them.
        List<Map<String, String>> packages = packageItems == null ? null : new ArrayList<>(packageItems);
        cartView.clearItems();
        if (packages != null) {
            packageItems.addAll(packages);
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (ListBean row : rows) {
            if (isGoodsRow(row)) {
                items.add(toItem(row));
            }
        }
        // Replaced rather than appended to, so restoreItemStates only ever patches the latest
        // load.
        appendedItems = items;
        cartView.appendItems(items);
    }

    public void onItemsCleared() {
        appendedItems = new ArrayList<>();
    }

    /** The goods rows as the list shows them: one order per goods, its options beneath, the group title on the first order of each collaborator. */
    public List<GoodsOrder> convertCartList(List<ListBean> rows) {
        List<GoodsOrder> orders = new ArrayList<>();
        // Keyed by collaborator and goods id, in first-seen order. Rows (c1, g1, spec A), (c1, g1,
        // spec B) and (c2, g5) give two orders: g1 with options A and B under c1, and g5 under c2,
        // each showing its group title.
        Map<String, GoodsOrder> byGoods = new LinkedHashMap<>();
        if (rows == null) {
            return orders;
        }
        for (ListBean row : rows) {
            if (!isGoodsRow(row)) {
                continue;
            }
            // A null collaborator id is grouped as "0".
            String collaboratorId = row.getCollaborator_id() == null ? "0" : row.getCollaborator_id();
            String key = collaboratorId + "|" + row.getGoods_id();
            GoodsOrder order = byGoods.get(key);
            if (order == null) {
                order = newOrder(row);
                order.setCollaborator_id(collaboratorId);
                order.setCollaborator_name(row.getCollaborator_name());
                order.setCollaborator_money("0");
                order.setOrigin_type(row.getOrigin_type());
                order.setTop_category_is_service(row.getTop_category_is_service());
                // Only multi_spec goods collect options in a list; for any other goods, a later
                // row with the same key replaces single_data.
                order.setOptions("multi_spec".equals(row.getTemplate_id()) ? "T" : "F");
                order.setOption_data(new ArrayList<OCartoption>());
                // Starts selected and turns "F" as soon as one of its rows is not selected.
                order.setIs_selected("T");
                byGoods.put(key, order);
            }
            OCartoption option = new OCartoption(row.getPrice_id(), row.getGoods_options_name(), row.getQuantity(),
                    row.getUnits(), row.getPrice(), row.getIs_selected() ? "T" : "F");
            if ("T".equals(order.getOptions())) {
                order.getOption_data().add(option);
            } else {
                order.setSingle_data(option);
            }
            if (!row.getIs_selected()) {
                order.setIs_selected("F");
            }
        }
        String lastCollaborator = null;
        for (GoodsOrder order : byGoods.values()) {
            // The title shows whenever the collaborator differs from the previous order's, so it
            // relies on rows of one collaborator coming together. A collaborator seen again after
            // another one gets a second title.
            order.setGroupTitleShown(!order.getCollaborator_id().equals(lastCollaborator));
            lastCollaborator = order.getCollaborator_id();
            orders.add(order);
        }
        for (GoodsOrder order : orders) {
            // A group is selected when every order of the same collaborator is; orders of other
            // collaborators always pass the test. With orders A(c1, T), B(c1, F) and C(c2, T), A
            // and B get "F" and C gets "T".
            boolean all = true;
            for (GoodsOrder other : orders) {
                all &= !other.getCollaborator_id().equals(order.getCollaborator_id()) || "T".equals(other.getIs_selected());
            }
            order.setIs_group_selected(all ? "T" : "F");
        }
        return orders;
    }

    private static GoodsOrder newOrder(ListBean row) {
        GoodsOrder order = new GoodsOrder();
        order.setGoods_id(row.getGoods_id());
        order.setGoods_name(row.getGoods_name());
        order.setGoods_picture(row.getGoods_picture());
        return order;
    }

    public List<GoodsOrder> convertInvalidList(List<ListBean> rows) {
        // Invalid goods keep only their id, name and picture, with no options, prices or
        // selection.
        List<GoodsOrder> orders = new ArrayList<>();
        if (rows != null) {
            for (ListBean row : rows) {
                orders.add(newOrder(row));
            }
        }
        return orders;
    }

    public void showInvalidList(List<GoodsOrder> invalidOrders) {
        view.showInvalidGoods(invalidOrders);
    }

    public void showContent(boolean show) {
        view.setEmptyState(show);
    }

    public void clearFooters() {
        view.removeFooters();
    }

    public void toggleEdit() {
        view.toggleEditMode();
    }

    /** kind (selected lines), count (their quantity), price (their total) and selected ("T" when all lines are); empty with no lines. */
    public Map<String, String> calculateSummary(List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems) {
        // Package lines count as lines here too. Selected lines of 2 at 3.50 and 1.5 at 10, plus
        // an unselected line of 4 at 1, give kind 2, count "3.5", price "22.00" and selected "F".
        Map<String, String> summary = new HashMap<>();
        List<Map<String, String>> all = new ArrayList<>(goodsItems);
        all.addAll(packageItems);
        if (all.isEmpty()) {
            return summary;
        }
        int kind = 0;
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal price = BigDecimal.ZERO;
        for (Map<String, String> item : all) {
            if ("T".equals(item.get("is_selected"))) {
                // A selected line with a missing or non-numeric number or price throws here.
                BigDecimal number = new BigDecimal(item.get("number"));
                kind++;
                count = count.add(number);
                price = price.add(number.multiply(new BigDecimal(item.get("price"))));
            }
        }
        summary.put("kind", String.valueOf(kind));
        // stripTrailingZeros followed by toPlainString turns 3.50 into "3.5" and 10 into "10", not
        // exponent form.
        summary.put("count", count.stripTrailingZeros().toPlainString());
        summary.put("price", price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        // Selected is "T" only when every goods and package line counted is selected.
        summary.put("selected", kind == all.size() ? "T" : "F");
        return summary;
    }

    private static void update(List<Map<String, String>> items, Map<String, String> change, String key, String changeKey) {
        for (Map<String, String> item : items) {
            // Every line whose key matches is updated, not just the first, and only number and
            // is_selected are copied.
            if (item.get(key) != null && item.get(key).equals(change.get(changeKey))) {
                for (String name : new String[]{"number", "is_selected"}) {
                    // A line is marked changed only when a value really differs, so setting a
                    // quantity back to its current value marks nothing.
                    if (change.get(name) != null && !change.get(name).equals(item.get(name))) {
                        item.put(name, change.get(name));
                        item.put("changed", "T");
                    }
                }
            }
        }
    }

    public void updateGoodsItem(List<Map<String, String>> goodsItems, Map<String, String> change) {
        // Goods lines match on price_id, which is read from the change map's priceId key.
        update(goodsItems, change, "price_id", "priceId");
    }

    public void updatePackageItem(List<Map<String, String>> packageItems, Map<String, String> change) {
        update(packageItems, change, "package_key", "package_key");
    }

    public void setAllSelected(List<GoodsOrder> goodsOrders, List<Map<String, String>> goodsItems,
                               List<Map<String, String>> packageItems, String selected) {
        // Updates the displayed orders and their options as well as the maps, then asks the view
        // to redraw the totals.
        for (GoodsOrder order : goodsOrders) {
            order.setIs_selected(selected);
            order.setIs_group_selected(selected);
            // An order with single_data uses that one option; otherwise it uses its option_data
            // list.
            for (OCartoption option : order.getSingle_data() == null ? order.getOption_data() : java.util.Collections.singletonList(order.getSingle_data())) {
                option.setIs_selected(selected);
            }
        }
        for (List<Map<String, String>> items : java.util.Arrays.asList(goodsItems, packageItems)) {
            for (Map<String, String> item : items) {
                // Lines already in the requested state keep their changed flag as it was.
                if (!selected.equals(item.get("is_selected"))) {
                    item.put("is_selected", selected);
                    item.put("changed", "T");
                }
            }
        }
        view.refreshSummary();
    }

    public void saveSelection(Map<String, String> cartSummary, List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems) {
        // Goods selections are keyed by price_id and package selections by package_key, in one
        // shared map.
        cartSummary.clear();
        for (Map<String, String> item : goodsItems) {
            cartSummary.put(item.get("price_id"), item.get("is_selected"));
        }
        for (Map<String, String> item : packageItems) {
            cartSummary.put(item.get("package_key"), item.get("is_selected"));
        }
    }

    /** Puts back the selection saved on entering edit mode, then forgets it. */
    public void restoreSelection(Map<String, String> cartSummary, List<GoodsOrder> goodsOrders,
                                 List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems) {
        // An empty map means nothing was saved or it was already restored, so there is no change
        // and no refresh.
        if (cartSummary.isEmpty()) {
            return;
        }
        for (Map<String, String> item : goodsItems) {
            String selected = cartSummary.get(item.get("price_id"));
            if (selected != null) {
                Map<String, String> change = new HashMap<>();
                change.put("priceId", item.get("price_id"));
                change.put("is_selected", selected);
                // Goes through updateGoodsItem so that a line is marked changed only where its
                // selection really differs.
                updateGoodsItem(goodsItems, change);
            }
        }
        for (Map<String, String> item : packageItems) {
            String selected = cartSummary.get(item.get("package_key"));
            if (selected != null && !selected.equals(item.get("is_selected"))) {
                item.put("is_selected", selected);
                item.put("changed", "T");
            }
        }
        for (GoodsOrder order : goodsOrders) {
            boolean all = true;
            for (OCartoption option : order.getSingle_data() == null ? order.getOption_data() : java.util.Collections.singletonList(order.getSingle_data())) {
                String selected = cartSummary.get(option.getPrice_id());
                if (selected != null) {
                    option.setIs_selected(selected);
                }
                // An order's selection is rebuilt from its options: "T" only if all of them are
                // selected, and also "T" for an order with no options.
                all &= "T".equals(option.getIs_selected());
            }
            order.setIs_selected(all ? "T" : "F");
        }
        // Cleared so that a second restore does nothing.
        cartSummary.clear();
        view.refreshSummary();
    }

    public void saveItemStates(List<Map<String, String>> goodsItems, Map<String, Map<String, String>> itemStates) {
        itemStates.clear();
        for (Map<String, String> item : goodsItems) {
            // Only edited goods lines are kept, copied whole and keyed by price_id; package lines
            // are not saved.
            if ("T".equals(item.get("changed"))) {
                itemStates.put(item.get("price_id"), new HashMap<>(item));
            }
        }
    }

    /** Changes not yet sent when the screen was paused are put back on the reloaded lines. */
    public void restoreItemStates(Map<String, Map<String, String>> itemStates) {
        for (Map<String, String> item : appendedItems) {
            Map<String, String> state = itemStates.get(item.get("price_id"));
            if (state != null) {
                // putAll brings back the saved number, selection and changed flag over the
                // reloaded values, so the next commitCart sends them again.
                item.putAll(state);
            }
        }
        itemStates.clear();
    }

    public void removeGoods(List<Map<String, String>> goodsItems, String goodsId) {
        // Iterates over a copy so that lines can be removed from the screen's list. Every line of
        // the goods, across all its prices, is removed and queued for saveCart. A null goodsId
        // throws.
        for (Map<String, String> item : new ArrayList<>(goodsItems)) {
            if (goodsId.equals(item.get("goods_id"))) {
                goodsItems.remove(item);
                removedItems.add(item);
            }
        }
    }

    public void requestDelete(List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems) {
        for (List<Map<String, String>> items : java.util.Arrays.asList(goodsItems, packageItems)) {
            for (Map<String, String> item : items) {
                if ("T".equals(item.get("is_selected"))) {
                    // One selected line, goods or package, is enough to ask for confirmation once.
                    view.confirmDelete();
                    return;
                }
            }
        }
        view.showToast("请选择要删除的商品");
    }

    public void deleteSelected(Context context, List<GoodsOrder> goodsOrders, List<Map<String, String>> goodsItems,
                               List<Map<String, String>> packageItems) {
        // Selected lines are removed locally and queued; nothing is sent until saveCart.
        for (List<Map<String, String>> items : java.util.Arrays.asList(goodsItems, packageItems)) {
            for (Map<String, String> item : new ArrayList<>(items)) {
                if ("T".equals(item.get("is_selected"))) {
                    items.remove(item);
                    removedItems.add(item);
                }
            }
        }
        // Only orders marked selected as a whole leave the list. An order with only some options
        // selected stays, though those options' maps were removed above.
        for (GoodsOrder order : new ArrayList<>(goodsOrders)) {
            if ("T".equals(order.getIs_selected())) {
                goodsOrders.remove(order);
            }
        }
    }

    /** Sends the removed lines (cart/del), then shows the reloaded cart. */
    public void saveCart(List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems, final Context context) {
        // With nothing queued there is no request and no reload.
        if (removedItems.isEmpty()) {
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> item : removedItems) {
            list.add(lineKey(item));
        }
        // A snapshot, so lines queued while the request is out stay for the next saveCart.
        final List<Map<String, String>> sent = new ArrayList<>(removedItems);
        Map<String, Object> val = new HashMap<>();
        val.put("list", list);
        post(context, "cart", "del", val, new Done() {
            @Override
            public void networkSuccess(int requestId, Object sucObj) {
                removedItems.removeAll(sent);
                view.showRemovedToast();
                // After the delete, the cart is reloaded with only skey.
                loadCart(context, null);
            }
        }, ZenviDexNet.CARTDELETE);
    }

    /** Package rows count as lines of the cart: they are committed with the goods. */
    public void syncPackageItems(List<Map<String, String>> packageItems) {
        this.packageItems = packageItems;
    }

    /** Whether the commit that follows goes on to the order check (true) or closes the screen. */
    public void markItems(List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems, Context context, boolean forOrder) {
        // Only records the flag. It must be called before commitCart, whose last step reads it.
        checkAfterCommit = forOrder;
    }

    /** Sends the changed quantities (cart/add) and selections (cart/choose), then checks the order or closes. */
    public void commitCart(final Context context, List<Map<String, String>> goodsItems) {
        // The steps run in order: cart/add for quantities, then cart/choose for selections, then
        // the order check or onSubmitSuccess. Each changed line, goods or package, goes into both
        // lists, so with no changes both requests are skipped and the last step runs at once.
        final List<Map<String, Object>> quantities = new ArrayList<>();
        final List<Map<String, Object>> choices = new ArrayList<>();
        final List<Map<String, String>> sent = new ArrayList<>();
        List<Map<String, String>> all = new ArrayList<>(goodsItems);
        if (packageItems != null) {
            all.addAll(packageItems);
        }
        for (Map<String, String> item : all) {
            if ("T".equals(item.get("changed"))) {
                Map<String, Object> req = lineKey(item);
                req.put("quantity", item.get("number"));
                req.put("units", item.get("units"));
                quantities.add(req);
                Map<String, Object> choice = lineKey(item);
                choice.put("is_selected", item.get("is_selected"));
                choices.add(choice);
                sent.add(item);
            }
        }
        final Runnable afterChoose = new Runnable() {
            @Override
            public void run() {
                for (Map<String, String> item : sent) {
                    // The changed flags are dropped only once both requests have succeeded.
                    item.remove("changed");
                }
                if (checkAfterCommit) {
                    submitCheck(context);
                } else {
                    view.onSubmitSuccess();
                }
            }
        };
        final Runnable afterAdd = new Runnable() {
            @Override
            public void run() {
                // With no choices, cart/choose is not sent.
                if (choices.isEmpty()) {
                    afterChoose.run();
                    return;
                }
                Map<String, Object> val = new HashMap<>();
                val.put("list", choices);
                post(context, "cart", "choose", val, new Done() {
                    @Override
                    public void networkSuccess(int requestId, Object sucObj) {
                        afterChoose.run();
                    }
                }, ZenviDexNet.CART_ADD_NEW);
            }
        };
        if (quantities.isEmpty()) {
            afterAdd.run();
            return;
        }
        Map<String, Object> val = new HashMap<>();
        val.put("list", quantities);
        post(context, "cart", "add", val, new Done() {
            @Override
            public void networkSuccess(int requestId, Object sucObj) {
                afterAdd.run();
            }
        }, ZenviDexNet.CART_ADD_NEW);
    }

    private void submitCheck(Context context) {
        // Sends only skey.
        post(context, "DingHuo", "cartSubmitCheck", new HashMap<String, Object>(), new Done() {
            @Override
            public void networkSuccess(int requestId, Object sucObj) {
                try {
                    JSONObject answer = new JSONObject(sucObj.toString());
                    JSONObject data = answer.optJSONObject("data");
                    // Only a data object with is_success true passes the check. Otherwise the
                    // reply's message is shown, and unparseable JSON shows the exception's
                    // message.
                    if (data != null && data.optBoolean("is_success")) {
                        view.onCheckResult(sucObj);
                    } else {
                        view.showErrorDialog(answer.optString("message"));
                    }
                } catch (JSONException e) {
                    view.showErrorDialog(e.getMessage());
                }
            }
        }, ZenviDexNet.CHECKCART);
    }

    public void collectSelected(List<Map<String, String>> goodsItems, List<Map<String, String>> packageItems, Context context) {
        StringBuilder ids = new StringBuilder();
        for (Map<String, String> item : goodsItems) {
            // ids holds each id followed by a comma, and prefixing a comma lets indexOf match
            // whole ids only. Selected goods 12, 3 and 12 build "12,3,", and an id of 2 would not
            // match inside 12.
            if ("T".equals(item.get("is_selected")) && ("," + ids).indexOf("," + item.get("goods_id") + ",") < 0) {
                ids.append(item.get("goods_id")).append(",");
            }
        }
        if (ids.length() == 0) {
            view.showToast("请选择要收藏的商品");
            return;
        }
        Map<String, Object> val = new HashMap<>();
        // Drops the trailing comma, giving "12,3".
        val.put("goods_id", ids.substring(0, ids.length() - 1));
        post(context, "DingHuo", "cartfollowGoods", val, new Done() {
            @Override
            public void networkSuccess(int requestId, Object sucObj) {
                view.showCollectedToast();
            }
        }, ZenviDexNet.CARTFOLLOW);
    }

    public void clearInvalidGoods(Context context, String goodsIds) {
        Map<String, Object> val = new HashMap<>();
        // goodsIds is sent as given, and onEmptyCart is called on success.
        val.put("goods_id", goodsIds);
        post(context, "cart", "clearInvalidGoods", val, new Done() {
            @Override
            public void networkSuccess(int requestId, Object sucObj) {
                view.onEmptyCart();
            }
        }, ZenviDexNet.CARTINVALID);
    }
}
