/*
 * Clears locally synced base data: CartManager's base tables, four sync flags in LocalStore, the
 * per-login last sync time and, when resetChecked is true, device_is_checked.
 */
package app.manager.helper;

import android.content.Context;

import app.cart.CartManager;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.text.StringUtils;

public class SyncStateReset {

    /**
     * Reset all synchronization state: base tables, SP flags, and optionally device_is_checked.
     */
    public static void resetSyncState(Context context, boolean resetChecked) {
        CartManager.clearBaseTables();
        LocalStore.put(context, "synBaseGoods", null);
        LocalStore.put(context, "synBaseGoodsPrice", null);
        LocalStore.put(context, "synBaseClient", null);
        LocalStore.put(context, "synCommonAddress", null);

        String loginName = LocalStore.getString(context, "login_name");
        if (!StringUtils.isEmpty(loginName)) {
            // The key has no separator, so login "shop01" gives "shop01lastest_synchronized_time".
            // This step is skipped when no login name is stored.
            LocalStore.put(context, loginName + "lastest_synchronized_time", null);
        }

        if (resetChecked) {
            LocalStore.put(context, "device_is_checked", null);
        }
    }
}
