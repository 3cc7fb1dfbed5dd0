/*
 * Drives the manager home activity under Robolectric after a real login through AppRule against
 * the server, checking the menu, badges, figures, routes and order lists. Each test starts from
 * signIn, which resets process-wide state and waits until the menu, today's order count and the
 * order badge have all arrived. The helpers reach views in two ways: menu, text and badge read the
 * home directly, while the two listOf variants find the PullToRefreshListView inside a
 * ContainerActivity or inside the orders tab's fragments. Tests click menu entries, badges and
 * tabs, then check the next started intent, the latest toast or dialog, and the list rows.
 */
package rs.dhb.manager;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orm.SugarRecord;
import com.orm.util.NamingHelper;
import com.rs.dhb.AppRule;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.UpdateDialog;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.manager.helper.RouteNavigator;
import data.dhb.db.MOrderLocalBean;
import q.rorbin.badgeview.QBadgeView;
import rs.dhb.manager.adapter.CommonButtonAdapter;
import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.home.model.PrivilegesModelResult;
import rs.dhb.manager.order.activity.MOrderContainerFragment;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.DHBDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager home from a manager sign-in: menu, badges, figures, routes and the order list. */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeTest {

    /**
     * Opened fresh by signIn for every test; all helpers except the static ones read their views
     * from it.
     */
    private MHomeActivity home;

    /**
     * The steps run in this order for a reason. The ARouter context is reset before anything can
     * navigate. The two statics on MHomeActivity are cleared before the home opens, because they
     * outlive a test in the same process; otherwise a previous test's system info or cart would
     * already be in place when this one starts.
     */
    @Before
    public void signIn() throws Exception {
        // ARouter starts pages from the application it was set up with: one per process, but one per test here
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The field is private, so it must be made accessible; it is static, so set takes null as
        // its target.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        AppRule.pointAppAtServer();
        MHomeActivity.managerSystemInfo = null;
        MHomeActivity.cartGoodsMap.clear();
        // The login opens with an empty intent, and the home is then opened with exactly the
        // intent the login started.
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "admin01", "123456", true);
        home = AppRule.open(MHomeActivity.class, AppRule.nextStarted(login));
        // Everything in this condition loads asynchronously. text returns "" while the view is
        // missing, and badge returns null, so the condition simply stays false until both have
        // appeared.
        AppRule.idleUntil(() -> menu() != null && menu().getAdapter() != null
                && !text(R.id.tv_title_today_order_num).isEmpty() && badge(R.id.image_mhome_icon_order) != null);
    }

    @Test
    public void homeShowsTheRolesMenuBadgesTodaysFiguresNoticesAndTheUpdate() throws Exception {
        List<String> aliases = new ArrayList<>();
        // The aliases are collected in adapter order, so the string comparison below checks both
        // which entries are present and their order.
        for (PrivilegesModelResult.CommonButtonModel button : ((CommonButtonAdapter) menu().getAdapter()).getData()) {
            aliases.add(button.getAlias());
        }
        // the salesman's menu, without the red-packet entry that the home always leaves out
        assertEquals("[代客下单, 在线开单, 新增客户, 我的提成, 联盟管理]", aliases.toString());

        // Each count is read from the QBadgeView that badge finds next to the icon, not from the
        // icon itself.
        assertEquals("2", badge(R.id.image_mhome_icon_receipt).getText().toString());
        assertEquals("2", badge(R.id.image_mhome_icon_ship).getText().toString());
        assertEquals("3", badge(R.id.image_mhome_icon_out).getText().toString());
        assertEquals("3", badge(R.id.image_mhome_icon_order).getText().toString());

        // The fourth figure reuses the refund title and number views: the title reads 累计提成 and the
        // number holds the accumulated commission.
        assertEquals("2", text(R.id.tv_title_today_order_num));
        assertEquals("155.60", text(R.id.tv_num_today_order_amount));
        assertEquals("159.80", text(R.id.tv_num_today_payment_amount));
        assertEquals("累计提成", text(R.id.tv_title_today_refund_amount));
        assertEquals("43.55", text(R.id.tv_title_today_refund_amount_num));

        // the server's version code is above this build's number
        AppRule.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog && d.isShowing()));

        // The flipper holds one child per notice, so two notices give a child count of 2; the
        // first child is the first notice's title.
        ViewFlipper notices = home.findViewById(R.id.view_flipper_notice);
        assertEquals(2, notices.getChildCount());
        assertEquals("关于春节期间发货安排的通知", ((TextView) notices.getChildAt(0)).getText().toString());
    }

    @Test
    public void aMenuRouteTheRightsRefuseIsStoppedWithTheMessage() throws Exception {
        // The rights check stops the route: a toast is shown and no activity is started, which is
        // why the next started activity is null.
        clickMenu("联盟管理");
        assertEquals("抱歉，您未开通该权限，无法操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addCustomerMenuOpensTheFormThatSavesANewCustomer() throws Exception {
        clickMenu("新增客户");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MCustomActivity.class.getName(), started.getComponent().getClassName());
        MCustomActivity form = AppRule.open(MCustomActivity.class, started);
        // The form fills its account number asynchronously. Typing before that point could race
        // the load, so the test waits for a non-empty account_num_e first.
        AppRule.idleUntil(() -> ((TextView) form.findViewById(R.id.account_num_e)).length() > 0);
        ((EditText) form.findViewById(R.id.account_login_e)).setText("13900000011");
        ((EditText) form.findViewById(R.id.account_name_e)).setText("菜单新店");
        // Saving sends the new customer and finishes the form. The success toast is therefore
        // checked only after the activity is finishing.
        form.findViewById(R.id.save_btn).performClick();
        AppRule.idleUntil(form::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void valetOrderingAsksUntilTheUserChoosesNotToBeAskedAgain() throws Exception {
        clickMenu("代客下单");
        // The first valet click shows a DHBDialog with the offline text. Its left button both
        // starts MOrderValetActivity and records the choice.
        DHBDialog dialog = (DHBDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.string_offline_content),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_left).performClick();
        Intent valet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MOrderValetActivity.class.getName(), valet.getComponent().getClassName());

        clickMenu("代客下单");
        // The latest dialog is still the same instance, which proves the second click showed no
        // new dialog and went straight to the valet screen.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MOrderValetActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingStockBadgeOpensTheOrderListFilteredByThatStatus() throws Exception {
        // The pending-stock icon does not open a dedicated screen. It starts ContainerActivity
        // with the fragment for the /m/order/stock route.
        home.findViewById(R.id.image_mhome_icon_out).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        // C.FragmentId carries the route's String.hashCode. The default of 0 would only come back
        // if the extra were missing.
        assertEquals("/m/order/stock".hashCode(), intent.getIntExtra(C.FragmentId, 0));

        // openList waits until exactly three order rows, footer excluded, are shown; each must
        // then carry the 待出库 status.
        ListView list = openList(intent, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("待出库", ((OrderListModel.OrderList) list.getAdapter().getItem(i)).getStatus_name());
        }
    }

    @Test
    public void listPagesThroughAllOrders() throws Exception {
        // The route is navigated to directly rather than through a home click, and the resulting
        // intent is taken from the application's started queue.
        RouteNavigator.navigate("/m/order/stock", null);
        ListView list = openList(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10);
        // scrolled to the end, the list shows its last row on the next frames and loads the next page
        list.setSelection(9);
        AppRule.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms, so the posted frame callbacks run; 10
            // rows plus the 2 of the next page gives 12.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows(list) == 12;
        });
        assertEquals("DH2026001", ((OrderListModel.OrderList) list.getAdapter().getItem(11)).getOrders_num());
    }

    @Test
    public void reorderWaitsForTheSyncThenPutsTheOrdersGoodsInTheValetCart() throws Exception {
        home.findViewById(R.id.image_mhome_icon_order).performClick();
        ContainerActivity container = AppRule.open(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Rows must be laid out as children, not only present in the adapter, because
        // getChildAt(0) is used next.
        AppRule.idleUntil(() -> listOf(container).getAdapter() != null && listOf(container).getChildCount() > 0);
        View row = listOf(container).getChildAt(0);

        // Without a goods sync time stored, reorder only shows a ConfirmDialog, and the cart stays
        // empty.
        row.findViewById(R.id.order_again).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(MHomeActivity.cartGoodsMap.isEmpty());

        // Once synBaseGoods holds a value, the same button skips the dialog and fills the cart.
        LocalStore.put(container, "synBaseGoods", "2026-01-01 00:00:00");
        row.findViewById(R.id.order_again).performClick();
        Intent placeOrder = AppRule.nextStarted(container);
        assertEquals(MNewPlaceODActivity.class.getName(), placeOrder.getComponent().getClassName());
        assertEquals("20001", placeOrder.getStringExtra("client_id"));
        // A TreeSet sorts the keys, so the comparison does not depend on the map's iteration
        // order.
        assertEquals("[1007, 1009]", new java.util.TreeSet<>(MHomeActivity.cartGoodsMap.keySet()).toString());
        // This is the option count of the first option of goods 1009 in the valet cart.
        assertEquals("1", MHomeActivity.cartGoodsMap.get("1009").optionsList.get(0).options_count);
    }

    @Test
    public void ordersTabShowsOrdersReturnsAndTheUnsyncedOrdersBar() throws Exception {
        // A local order row with status 待同步 is inserted by SQL. The table name comes from
        // NamingHelper so that it matches the name Sugar uses for MOrderLocalBean.
        SugarRecord.executeQuery("insert into " + NamingHelper.toSQLName(MOrderLocalBean.class)
                + " (account_id, status) values (?, ?)", "10002", "待同步");
        home.findViewById(R.id.m_home_tab_order).performClick();
        // The sync bar, the order list view and page 0's adapter all appear asynchronously after
        // the tab click, so the test waits for all three.
        AppRule.idleUntil(() -> AppRule.visible(home, R.id.rl_order_sync) && home.findViewById(R.id.order_list) != null
                && listOf(home, 0) != null && listOf(home, 0).getAdapter() != null);
        // The bar counts the single row inserted above.
        assertEquals("待同步订单（1）", text(R.id.tv_num_order_no_sync));
        assertEquals(10, rows(listOf(home, 0)));

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals("退货单", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 creates the returns fragment, and its list is waited for separately.
        tabs.getTabAt(1).select();
        AppRule.idleUntil(() -> listOf(home, 1) != null && listOf(home, 1).getAdapter() != null);
        assertEquals("TH2026002", ((OrderListModel.OrderList) listOf(home, 1).getAdapter().getItem(0)).getReturns_num());
        assertEquals(2, rows(listOf(home, 1)));
    }

    /** The order list of the orders tab's page (0 orders, 1 returns). */
    private static ListView listOf(MHomeActivity home, int page) {
        // Only the first MOrderContainerFragment found is used. Any page other than 0 selects the
        // returns fragment.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MOrderContainerFragment) {
                MOrderContainerFragment tabs = (MOrderContainerFragment) fragment;
                Fragment list = page == 0 ? tabs.getAllOrdersFragment() : tabs.getReturnOrdersFragment();
                // Null is returned while the page fragment or its view does not yet exist, so that
                // idle conditions can keep polling instead of failing.
                return list == null || list.getView() == null ? null
                        : ((PullToRefreshListView) list.getView().findViewById(R.id.order_list)).getRefreshableView();
            }
        }
        // Null is also returned when the orders tab has not been opened.
        return null;
    }

    private ListView openList(Intent intent, int rows) throws Exception {
        // The list is looked up again on return rather than held, because listOf reads whatever
        // the container currently shows.
        ContainerActivity container = AppRule.open(ContainerActivity.class, intent);
        // The count must equal rows exactly, so a page that is still partly loaded does not
        // satisfy the wait.
        AppRule.idleUntil(() -> listOf(container).getAdapter() != null && rows(listOf(container)) == rows);
        return listOf(container);
    }

    /** The order rows, without the no-more-data footer. */
    private static int rows(ListView list) {
        // The adapter count includes footers. For example, 10 orders with one footer give 11 - 1 =
        // 10.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static ListView listOf(ContainerActivity container) {
        View list = container.findViewById(R.id.order_list);
        // Null is returned while the container has not yet inflated order_list.
        return list == null ? null : ((PullToRefreshListView) list).getRefreshableView();
    }

    private void clickMenu(String alias) {
        // The entry is found by alias, and its position in the adapter data is the same position
        // used for the view holder.
        List<PrivilegesModelResult.CommonButtonModel> buttons = ((CommonButtonAdapter) menu().getAdapter()).getData();
        for (int i = 0; i < buttons.size(); i++) {
            if (alias.equals(buttons.get(i).getAlias())) {
                // The menu is measured 480 wide with unbounded height and then laid out, so view
                // holders exist; before layout, findViewHolderForAdapterPosition would give null.
                menu().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                menu().layout(0, 0, 480, menu().getMeasuredHeight());
                menu().findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // An alias that is not in the menu fails the test by name.
        throw new AssertionError("no menu entry " + alias);
    }

    private RecyclerView menu() {
        // The view is looked up on every call, so it stays null until the home has inflated it.
        return home.findViewById(R.id.rv_category);
    }

    private String text(int id) {
        View view = home.findViewById(id);
        // A missing view gives "" instead of throwing, which keeps idle conditions polling.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private TextView badge(int id) {
        View target = home.findViewById(id);
        if (target == null) {
            return null;
        }
        // The badge is attached as a sibling inside the icon's parent, so the parent's children
        // are searched and the first QBadgeView is returned.
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof QBadgeView) {
                return (TextView) parent.getChildAt(i);
            }
        }
        // Null is returned when no badge is attached yet, as in the signIn wait.
        return null;
    }
}
