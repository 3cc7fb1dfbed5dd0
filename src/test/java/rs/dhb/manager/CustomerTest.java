/*
 * Runs the manager side of the app against the server's customers. Each test signs in as a manager
 * and waits for MHomeActivity.managerSystemInfo, then uses the helper methods to open the customer
 * list and drive the filter screen, the customer form or the customer page. The test opens every
 * started activity itself, so it passes filter and form results back to the list with
 * receiveResult. Several tests change server data (a new customer, an edited contact, an approval,
 * a new password), and later steps read those changes back by reopening the list or a customer
 * page.
 */
package rs.dhb.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.dhb.AppRule;
import com.rs.dhb.R;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.custom.activity.MCustomScreenningActivity;
import rs.dhb.manager.custom.activity.MCustomerActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.CustomResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager's customers: list, search and filter, add, edit, audit, password reset and statistics, on the stand-in's customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * The manager home opened by signInAsManager. Every customer list in these tests is started
     * from it.
     */
    private MHomeActivity home;

    @Before
    public void signInAsManager() throws Exception {
        AppRule.pointAppAtServer();
        // The static info is cleared first, so the wait below sees the value this sign-in loads
        // rather than one left over from an earlier test.
        MHomeActivity.managerSystemInfo = null;
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "admin01", "123456", true);
        home = AppRule.open(MHomeActivity.class, AppRule.nextStarted(login));
        AppRule.idleUntil(() -> MHomeActivity.managerSystemInfo != null);
    }

    /** Opens the list as the home menu's route /m/order/online does, and waits for its first page. */
    private MCustomerActivity openList() throws Exception {
        MCustomerActivity list = AppRule.open(MCustomerActivity.class, new Intent(home, MCustomerActivity.class));
        // The adapter being set is taken as the sign that the first page is shown.
        AppRule.idleUntil(() -> adapter(list) != null);
        return list;
    }

    private static ListAdapter adapter(Activity list) {
        return ((ListView) list.findViewById(android.R.id.list)).getAdapter();
    }

    /**
     * Keeps only the rows whose item is a CustomResult.Custom. openCustomer uses an index into
     * this list as an adapter row, which holds only while no other kind of item comes before a
     * customer.
     */
    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CustomResult.Custom) {
                names.add(((CustomResult.Custom) item).getClient_name());
            }
        }
        return names;
    }

    /** Opens the filter screen from the list's button, lets the test set it, taps OK and hands the result back. */
    private void filter(MCustomerActivity list, FilterStep step) throws Exception {
        list.findViewById(R.id.home_right1).performClick();
        Intent started = AppRule.nextStarted(list);
        assertEquals(MCustomScreenningActivity.class.getName(), started.getComponent().getClassName());
        MCustomScreenningActivity screen = AppRule.open(MCustomScreenningActivity.class, started);
        // statusList is read by reflection. Once it is set, the screen's options have loaded and
        // the step can open the status picker.
        AppRule.idleUntil(() -> ReflectionHelpers.getField(screen, "statusList") != null);
        step.apply(screen);
        screen.findViewById(R.id.dialog2_btn_ok).performClick();
        assertTrue(screen.isFinishing());
        // RESULT_OK and the screen's result intent are delivered to the list as the system would
        // deliver them when the screen finishes.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private interface FilterStep {
        void apply(MCustomScreenningActivity screen) throws Exception;
    }

    /** Taps the list row of that customer and opens the customer page it starts. */
    private MCustomActivity openCustomer(MCustomerActivity list, String name) throws Exception {
        ListView listView = list.findViewById(android.R.id.list);
        // indexOf returns -1 when the name is not listed, and getView would then be asked for row
        // -1.
        int row = names(list).indexOf(name);
        // The row view is built from the adapter and clicked directly, without the ListView laying
        // it out.
        listView.getAdapter().getView(row, null, listView).performClick();
        MCustomActivity page = AppRule.open(MCustomActivity.class, AppRule.nextStarted(list));
        // The page counts as ready once its name field shows the customer's name.
        AppRule.idleUntil(() -> name.equals(text(page, R.id.account_name_e)));
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheServersCustomersAndASearchNarrowsIt() throws Exception {
        MCustomerActivity list = openList();
        assertTrue(names(list).containsAll(Arrays.asList("示例客户", "华东副食批发部", "城西便利店", "新开超市")));
        assertFalse("disabled ones are left out by default", names(list).contains("老街杂货铺"));

        // The search box lives on the filter screen. Typing into it and confirming narrows the
        // list down to a single customer.
        filter(list, screen -> ((EditText) screen.findViewById(R.id.com_account_name)).setText("华东"));
        AppRule.idleUntil(() -> names(list).size() == 1);
        assertEquals("华东副食批发部", names(list).get(0));
    }

    @Test
    public void theFilterScreensStatusNarrowsTheList() throws Exception {
        MCustomerActivity list = openList();
        filter(list, screen -> {
            screen.findViewById(R.id.layout4).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView options = dialog.findViewById(R.id.filter_list);
            // Position 4 in the status dialog's list must be the disabled status, as the assertion
            // on the status label confirms.
            options.performItemClick(null, 4, 4);
            assertEquals("已停用", text(screen, R.id.status));
        });
        // Only the one disabled customer, which the default list leaves out, remains.
        AppRule.idleUntil(() -> names(list).equals(Arrays.asList("老街杂货铺")));
    }

    @Test
    public void addingACustomerWithTheFormReachesTheServerAndTheList() throws Exception {
        MCustomerActivity list = openList();
        list.findViewById(R.id.home_right2).performClick();
        Intent started = AppRule.nextStarted(list);
        MCustomActivity form = AppRule.open(MCustomActivity.class, started);
        // The form fills in an account number when it opens. Waiting for that number makes sure
        // the defaults, including the customer type, have loaded.
        AppRule.idleUntil(() -> !text(form, R.id.account_num_e).isEmpty());
        assertEquals("零售", text(form, R.id.account_type_t));
        ((EditText) form.findViewById(R.id.account_login_e)).setText("13900000009");
        ((EditText) form.findViewById(R.id.account_name_e)).setText("测试新店");
        ((EditText) form.findViewById(R.id.account_contact_e)).setText("孙八");
        form.findViewById(R.id.account_area_layout).performClick();
        // The area picker belongs to the fragment hosted in m_custom_fl and is read by reflection
        // once it has been shown.
        Fragment detail = form.getSupportFragmentManager().findFragmentById(R.id.m_custom_fl);
        AppRule.idleUntil(() -> ReflectionHelpers.getField(detail, "areaPickerDialog") != null);
        PopupWindow areas = ReflectionHelpers.getField(detail, "areaPickerDialog");
        ((ListView) areas.getContentView()).performItemClick(null, 0, 0);
        ((ListView) areas.getContentView()).performItemClick(null, 1, 1);
        assertEquals("徐汇区", text(form, R.id.account_area_t));
        form.findViewById(R.id.save_btn).performClick();
        AppRule.idleUntil(form::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

        // The form's own result is not passed on; the list receives RESULT_OK with no data and
        // reloads.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        AppRule.idleUntil(() -> names(list).contains("测试新店"));
        // Reopening the new customer reads its area back from the server.
        assertEquals("徐汇区", text(openCustomer(list, "测试新店"), R.id.account_area_t));
    }

    @Test
    public void theFormRefusesACustomerWithoutMobileOrName() throws Exception {
        MCustomerActivity list = openList();
        list.findViewById(R.id.home_right2).performClick();
        MCustomActivity form = AppRule.open(MCustomActivity.class, AppRule.nextStarted(list));
        AppRule.idleUntil(() -> !text(form, R.id.account_num_e).isEmpty());
        // The fields are checked in order, the login account first and then the name, and each
        // refusal leaves the form open.
        form.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写登录账号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.account_login_e)).setText("13900000010");
        form.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写客户名称", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anEditAndAnAuditPassChangeTheCustomerOnTheServer() throws Exception {
        MCustomerActivity list = openList();
        MCustomActivity page = openCustomer(list, "华东副食批发部");
        // The first tap on home_right2 puts the page into editing and the second tap saves.
        // Afterwards the button shows the edit label again.
        page.findViewById(R.id.home_right2).performClick();
        ((EditText) page.findViewById(R.id.account_contact_e)).setText("李四海");
        page.findViewById(R.id.home_right2).performClick();
        AppRule.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("编辑", text(page, R.id.home_right2));
        MCustomActivity again = openCustomer(list, "华东副食批发部");
        assertEquals("李四海", text(again, R.id.account_contact_e));

        MCustomActivity pending = openCustomer(list, "城西便利店");
        assertEquals("待审核", text(pending, R.id.account_status_t));
        // account_bj3 is tapped before the email is typed; the last assertion checks that the
        // typed email survives the approval.
        pending.findViewById(R.id.account_bj3).performClick();
        ((EditText) pending.findViewById(R.id.account_email_e)).setText("chengxi@example.com");
        pending.findViewById(R.id.f_order_btn).performClick();
        // The approval asks for confirmation, and confirm_ok on the latest dialog accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        AppRule.idleUntil(pending::isFinishing);
        // The row is looked up before the list refreshes, and the wait then polls that same row.
        // This assumes the refresh keeps the customers in the same order.
        int row = names(list).indexOf("城西便利店");
        AppRule.idleUntil(() -> "已启用".equals(((CustomResult.Custom) adapter(list).getItem(row)).getStatus()));
        MCustomActivity approved = openCustomer(list, "城西便利店");
        assertEquals("已启用", text(approved, R.id.account_status_t));
        assertEquals("the email typed before approving is kept", "chengxi@example.com", text(approved, R.id.account_email_e));
    }

    @Test
    public void aPasswordResetLetsTheCustomerSignInWithIt() throws Exception {
        MCustomActivity page = openCustomer(openList(), "新开超市");
        page.findViewById(R.id.reset_pwd).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.pwd_edit)).setText("654321");
        // The sign-in below uses this new password with the customer's own login account.
        reset.findViewById(R.id.alert_btn_ok).performClick();
        AppRule.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "13800000005", "654321", true);
        assertEquals(HomeActivity.class.getName(), AppRule.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void theStatisticsTabShowsTheServersFigures() throws Exception {
        MCustomActivity page = openCustomer(openList(), "示例客户");
        android.support.design.widget.TabLayout tabs = page.findViewById(R.id.tab_layout);
        // The second tab holds the statistics. The wait checks that the view exists first, because
        // findViewById returns null until the tab's content is in the page.
        tabs.getTabAt(1).select();
        AppRule.idleUntil(() -> page.findViewById(R.id.yck_money_value) != null
                && "1200.00".equals(text(page, R.id.yck_money_value)));
        // Amounts are shown with two decimals.
        assertEquals("300.00", text(page, R.id.qk_money_value));
        assertEquals("2026-12-10 09:12", text(page, R.id.last_login_value));
        assertEquals("2026-12-09 15:30", text(page, R.id.last_order_value));
    }
}
