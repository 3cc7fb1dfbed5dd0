/*
 * Keeps the order cart in two places: an in-memory map on MHomeActivity plus CartManager items,
 * and a serialized copy in LocalStore under a key built from the login name and chosen_client_id.
 * uploadCartData writes the map to that key in the background while MOrderValetActivity.isOpen is
 * set. restoreUnfinishedOrder reads it back and asks the user whether to restore it. Each
 * persisted step needs chosen_client_id to still be set, which is why onLogout clears it last.
 */
package app.manager.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.cart.CartManager;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.IOException;
import java.util.Map;

import rs.dhb.manager.home.activity.HomeDataConverter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.DHBDialog;

public class CartSyncHelper {

    // ============================================================
    //  Clear in-memory cart (session scope)
    // ============================================================
    static void resetCartState() {
        clearCartSession();
    }

    private static void clearCartStore(Context context) {
        removeCartData(context);
    }

    private static void clearChosenClient(Context context) {
        LocalStore.put(context, "chosen_client_id", null);
    }

    // ============================================================
    //  Cart session (in-memory state)
    // ============================================================
    private static void clearCartSession() {
        MHomeActivity.cartGoodsMap.clear();
        CartManager.clearCartItems();
    }

    /**
     * With saveCart true, both the in-memory cart and the saved copy are dropped. With false, only
     * the in-memory cart is cleared and the saved copy stays in LocalStore.
     */
    public static void onLogout(Context context, boolean saveCart) {
        if (saveCart) {
            clearCartSession();
            clearCartStore(context);
        } else {
            clearCartSession();
        }
        // Must follow clearCartStore: once chosen_client_id is gone, buildCartKey returns null and
        // the saved cart would not be removed.
        clearChosenClient(context);
    }

    // ============================================================
    //  Cart persistence (LocalStore)
    // ============================================================
    private static String buildCartKey(Context context) {
        String tenant = LocalStore.getString(context, "login_name");
        String chosenId = LocalStore.getString(context, "chosen_client_id");
        // Login "shop01" and client "88" give "shop01_88_str_cart_data". If either value is empty
        // there is no key, and every caller skips its store work.
        return (StringUtils.isEmpty(tenant) || StringUtils.isEmpty(chosenId))
                ? null : tenant + "_" + chosenId + "_str_cart_data";
    }

    private static void removeCartData(Context context) {
        String key = CartSyncHelper.buildCartKey(context);
        if (!StringUtils.isEmpty(key)) {
            LocalStore.put(context, key, null);
        }
    }

    public static void uploadCartData(Context context) {
        if (!MOrderValetActivity.isOpen) {
            return;
        }

        // The key is fixed here, but the map is serialized in doInBackground, so the stored text
        // reflects the map when the task runs, not when this method was called. A serialization
        // error is only logged.
        final String key = CartSyncHelper.buildCartKey(context);
        if (StringUtils.isEmpty(key)) {
            return;
        }

        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    String json = StringUtils.serialize(MHomeActivity.cartGoodsMap);
                    if (!StringUtils.isEmpty(key)) {
                        LocalStore.put(context, key, json);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    // ============================================================
    //  Crash recovery
    // ============================================================
    public static void restoreUnfinishedOrder(Activity activity) {
        final String storeKey = buildCartKey(activity);
        if (StringUtils.isEmpty(storeKey)) {
            return;
        }

        String cached = LocalStore.getString(activity, storeKey);
        if (StringUtils.isEmpty(cached)) {
            return;
        }

        try {
            // If the saved text does not deserialize to a Map, the exception is caught at the
            // bottom and only logged, and no dialog appears.
            final Map<String, Object> cart = (Map<String, Object>) StringUtils.deserialize(cached);
            if (cart == null || cart.size() <= 0) {
                return;
            }
            DialogFactory.createSimpleDialog(activity, new DHBDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(DHBDialog d, View v, Object obj) {
                    // Accepting replaces the whole in-memory map, deletes the saved copy and
                    // records in LocalStore where the recovered data came from.
                    MHomeActivity.cartGoodsMap = HomeDataConverter.fromMap(cart);

                    removeCartData(activity);
                    LocalStore.put(activity, "crash_recover_data_from", "ClientId");

                    d.dismiss();
                }

                @Override
                public void onNegativeClick(DHBDialog d, View v, Object obj) {
                    // Declining discards both copies, so the same saved cart is not offered again.
                    CartSyncHelper.clearCartSession();
                    CartSyncHelper.clearCartStore(activity);
                    d.dismiss();
                }
            }, "检测到有未完成的订单，是否同步？").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
