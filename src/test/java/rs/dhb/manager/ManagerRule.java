/*
 * Gives the manager tests a shared sign-in, a way into the order list, and the JSON body for
 * direct server calls. signIn resets three process-wide static fields by reflection before logging
 * in and waits for the home's system info. tapOrder opens the order-stock route, finds an order by
 * number and clicks either a button in its row or the row itself, returning the intent that
 * started. val builds the call body with the current skey.
 */
package rs.dhb.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.AppRule;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.LoginActivity;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.manager.helper.RouteNavigator;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.OrderListModel;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the manager side: a manager sign-in, the order list and a row's buttons. */
final class ManagerRule {

    /**
     * The class holds only static helpers and cannot be instantiated.
     */
    private ManagerRule() {
    }

    /**
     * This returns once MHomeActivity.managerSystemInfo is set. The password is a parameter
     * because ManagerMeTest signs in with both the old and the new one.
     */
    static MHomeActivity signIn(String password) throws Exception {
        // ARouter starts pages from the application it was set up with: one per process, but one per test here
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // a loading box left open by the last test belongs to that test's windows
        Field loading = LoadingDialog.class.getDeclaredField("dialog");
        loading.setAccessible(true);
        // Clearing the static dialog lets this test's loading box be created for its own windows.
        loading.set(null, null);
        // ButterKnife ignores clicks until a runnable posted by the last click runs; the last test's never ran
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Setting enabled back to true lets the first click of this test through.
        clicks.set(null, true);
        AppRule.pointAppAtServer();
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "admin01", password, true);
        MHomeActivity home = AppRule.open(MHomeActivity.class, AppRule.nextStarted(login));
        // The home loads its system info asynchronously after opening.
        AppRule.idleUntil(() -> MHomeActivity.managerSystemInfo != null);
        return home;
    }

    /** Opens the order list from the home and taps a button (order_pay_record, order_pay) or the row of the order. */
    static Intent tapOrder(String ordersNum, int button) throws Exception {
        RouteNavigator.navigate("/m/order/stock", null);
        ContainerActivity container = AppRule.open(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The sync time is stored before any tap; without it, a row's reorder stops at a
        // ConfirmDialog, as ManagerHomeTest shows.
        LocalStore.put(container, "synBaseGoods", "2026-01-01 00:00:00");
        // More than one entry must be present, since the adapter count also includes the footer.
        AppRule.idleUntil(() -> list(container) != null && list(container).getAdapter() != null
                && list(container).getAdapter().getCount() > 1);
        ListView list = list(container);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Footer and other non-order items are skipped by the instanceof check.
            if (item instanceof OrderListModel.OrderList && ordersNum.equals(((OrderListModel.OrderList) item).getOrders_num())) {
                // A fresh row is built through getView, so the order does not have to be laid out
                // on screen.
                View row = list.getAdapter().getView(i, null, list);
                (button == 0 ? row : row.findViewById(button)).performClick();
                return AppRule.nextStarted(container);
            }
        }
        // An order number that is not in the loaded list fails the test.
        throw new AssertionError("no order " + ordersNum);
    }

    private static ListView list(Activity container) {
        View list = container.findViewById(R.id.order_list);
        // Null is returned until the container has inflated order_list.
        return list == null ? null : ((PullToRefreshListView) list).getRefreshableView();
    }

    static String text(View view) {
        // The view is cast to TextView, so it throws if it is anything else.
        return ((TextView) view).getText().toString();
    }

    /** The val of a call to the stand-in as the signed-in manager. */
    static String val(String... pairs) {
        // The keys and values are joined into a JSON object after skey. For example,
        // val("payment_id", "7") gives {"skey":"<deviceId>","payment_id":"7"}. An odd number of
        // arguments throws ArrayIndexOutOfBoundsException.
        StringBuilder val = new StringBuilder("{\"skey\":\"" + AppUtils.deviceId + "\"");
        for (int i = 0; i < pairs.length; i += 2) {
            val.append(",\"").append(pairs[i]).append("\":\"").append(pairs[i + 1]).append("\"");
        }
        return val.append("}").toString();
    }
}
