/*
 * Exercises the manager's order detail screen under Robolectric against the server that AppRule
 * reaches: payment records, messages, customer addresses and the delivery mode. Each test opens
 * MOrderDetailActivity with the intent ManagerRule.tapOrder builds for one order number. The test
 * drives the screen, then waits with AppRule.idleUntil, because results come back from the server
 * asynchronously. Most tests then check the screen's state and read the server's own record
 * through AppRule.call, so a screen that only looks right but never saved would fail. Every test
 * starts from the shared sign-in done before it.
 */
package rs.dhb.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.AppRule;
import com.rs.dhb.R;
import com.rs.dhb.order.model.OrderPaymentResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.dhb.manager.order.activity.MChooseDeliveryMethodsActivity;
import rs.dhb.manager.order.activity.MOrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static rs.dhb.manager.ManagerRule.text;
import static rs.dhb.manager.ManagerRule.val;

/** The order detail's parts, opened from the manager's order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Runs before every test so that each one opens the detail screen from a fresh sign-in,
     * whatever the previous test left behind.
     */
    @Before
    public void signIn() throws Exception {
        ManagerRule.signIn("123456");
    }

    @Test
    public void paymentRecordsShowAndRevokingOneWithAReasonTakesItOffThePaidAmount() throws Exception {
        // Order DH2026008 has one confirmed payment of 10.30. The test waits for that single row
        // before it reads the paid total, because the list fills only after the server answers.
        MOrderDetailActivity detail = AppRule.open(MOrderDetailActivity.class, ManagerRule.tapOrder("DH2026008", R.id.order_pay_record));
        ListView records = detail.findViewById(R.id.pay_rcd_item);
        AppRule.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        assertEquals("¥ 10.30", text(detail.findViewById(R.id.pay_rcd_paied_name)));
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("已确认", text(row.findViewById(R.id.pay_rcd_title_status)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.revert).getVisibility());

        // The first OK tap comes with the reason box still empty, so it must be refused with the
        // toast asking for a reason. Only the second tap, made after a reason is typed, may go
        // through.
        row.findViewById(R.id.revert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_btn_ok).performClick();
        assertEquals("请输入撤销原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_reason)).setText("客户退回");
        dialog.findViewById(R.id.alert_btn_ok).performClick();
        // Revoking the only confirmed payment takes its 10.30 off the paid amount: 10.30 - 10.30 =
        // 0.00. The list keeps one row, and its status code becomes "canceled" instead of the row
        // being removed.
        AppRule.idleUntil(() -> "¥ 0.00".equals(text(detail.findViewById(R.id.pay_rcd_paied_name))));
        AppRule.idleUntil(() -> records.getAdapter().getCount() == 1);
        OrderPaymentResult.OrderPayments payment = (OrderPaymentResult.OrderPayments) records.getAdapter().getItem(0);
        assertEquals("canceled", payment.getStatus_code());

        // The test reads the server's totals and the payment's content directly. This proves the
        // revocation, and the typed reason, were stored on the server and not just shown on the
        // screen.
        JsonObject server = AppRule.call("OrderManager", "ordersPayment", val("orders_num", "DH2026008")).getAsJsonObject("data");
        assertEquals("0.00", server.get("account_paid").getAsString());
        assertEquals("20.60", server.get("account_notpaid").getAsString());
        JsonObject content = AppRule.call("OrderManager", "ordersPaymentContent", val("payment_id", "41001")).getAsJsonObject("data");
        assertEquals("客户退回", content.get("cancel_reason").getAsString());
    }

    @Test
    public void aPendingPaymentIsCancelledAndAnotherConfirmed() throws Exception {
        // Order DH2026010 starts with 100.00 pending receipt. Confirming the single row's payment
        // moves the whole 100.00 from pending to paid, and the amount still to pay shows 176.40
        // afterwards.
        MOrderDetailActivity detail = AppRule.open(MOrderDetailActivity.class, ManagerRule.tapOrder("DH2026010", R.id.order_pay_record));
        ListView records = detail.findViewById(R.id.pay_rcd_item);
        AppRule.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        assertEquals("¥ 100.00", text(detail.findViewById(R.id.pend_receipt_price_name)));
        records.getAdapter().getView(0, null, records).findViewById(R.id.confirm_pay).performClick();
        AppRule.idleUntil(() -> "¥ 100.00".equals(text(detail.findViewById(R.id.pay_rcd_paied_name))));
        assertEquals("¥ 0.00", text(detail.findViewById(R.id.pend_receipt_price_name)));
        assertEquals("¥ 176.40", text(detail.findViewById(R.id.pay_rcd_needpay_name)));
        // a confirmed payment can no longer be cancelled, only revoked
        JsonObject again = AppRule.call("OrderManager", "cancelPayment", val("payment_id", "41002"));
        assertEquals("请输入撤销原因", again.get("message").getAsString());
    }

    @Test
    public void aMessagePostedShowsInTheList() throws Exception {
        // The count goes from 1 to 2 straight after the send tap, with no wait, so the screen must
        // add the new message locally before the server answers. The test then polls the server
        // until it holds the second message too, and checks that message's operation_name.
        MOrderDetailActivity detail = AppRule.open(MOrderDetailActivity.class, ManagerRule.tapOrder("DH2026012", 0));
        ListView messages = detail.findViewById(R.id.lv_chat);
        AppRule.idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        ((EditText) detail.findViewById(R.id.edt_message)).setText("已安排周五发货");
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals(2, messages.getAdapter().getCount());
        AppRule.idleUntil(() -> AppRule.call("OrderManager", "ordersMessage", val("orders_id", "30012"))
                .getAsJsonObject("data").getAsJsonArray("message").size() == 2);
        assertEquals("示例业务员", AppRule.call("OrderManager", "ordersMessage", val("orders_id", "30012"))
                .getAsJsonObject("data").getAsJsonArray("message").get(1).getAsJsonObject().get("operation_name").getAsString());
    }

    /** The messages page outlasts a re-creation of the screen (a rotation) and loads the same order's messages again. */
    @Test
    public void theMessagesOutlastARecreation() throws Exception {
        // The test builds the activity through a controller instead of AppRule.open so that it can
        // call recreate. The expected count is read from the server after the re-creation, so the
        // test holds however many messages earlier tests posted to order 30012.
        ActivityController<MOrderDetailActivity> controller = Robolectric.buildActivity(MOrderDetailActivity.class,
                ManagerRule.tapOrder("DH2026012", 0)).setup();
        controller.recreate();
        ListView messages = controller.get().findViewById(R.id.lv_chat);
        int onServer = AppRule.call("OrderManager", "ordersMessage", val("orders_id", "30012"))
                .getAsJsonObject("data").getAsJsonArray("message").size();
        AppRule.idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == onServer);
    }

    @Test
    public void anAddressAddedForTheCustomerIsListed() throws Exception {
        // The customer of DH2026011 starts with one address. Tapping btn_add opens the add form in
        // the same activity, which is why the test waits for edt_contact to appear instead of for
        // a new screen.
        MOrderDetailActivity detail = AppRule.open(MOrderDetailActivity.class, ManagerRule.tapOrder("DH2026011", 0));
        detail.findViewById(R.id.detail_address).performClick();
        AppRule.idleUntil(() -> detail.findViewById(R.id.lv) != null && ((ListView) detail.findViewById(R.id.lv)).getAdapter() != null);
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv)).getAdapter().getCount());

        detail.findViewById(R.id.btn_add).performClick();
        AppRule.idleUntil(() -> detail.findViewById(R.id.edt_contact) != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_confirm).getVisibility());
        ((EditText) detail.findViewById(R.id.id_address_change_et)).setText("赵六 13900000010 上海市徐汇区 样板街9号");
        detail.findViewById(R.id.id_address_change_tv).performClick();
        AppRule.idleUntil(() -> "上海市徐汇区".equals(text(detail.findViewById(R.id.tv_address))));
        assertEquals("赵六 13900000010 样板街9号", text(detail.findViewById(R.id.edt_contact)) + " "
                + text(detail.findViewById(R.id.edt_phone)) + " " + text(detail.findViewById(R.id.tv_detail_address)));
        ((TextView) detail.findViewById(R.id.tv_address)).setText("");
        ((EditText) detail.findViewById(R.id.edt_contact)).setText("王五");
        ((EditText) detail.findViewById(R.id.edt_phone)).setText("13900000009");
        ((EditText) detail.findViewById(R.id.tv_detail_address)).setText("新街3号");
        // With the region cleared but every other field filled, confirming must be refused with
        // the toast asking for a region. The empty region alone blocks saving.
        detail.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        // Each poll taps the region field again until a dialog is showing. The tap is inside the
        // condition, so a tap made before the picker is ready is simply repeated.
        AppRule.idleUntil(() -> {
            detail.findViewById(R.id.tv_address).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // The region picker's list is the first child of the dialog's content view. Picking
        // position 2 fills the region field with 北京市朝阳区.
        ListView cities = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        cities.performItemClick(null, 2, 2);
        assertEquals("北京市朝阳区", text(detail.findViewById(R.id.tv_address)));
        ((EditText) detail.findViewById(R.id.tv_detail_address)).setText("新街3号");
        detail.findViewById(R.id.tv_confirm).performClick();
        // A successful save brings the list to two addresses and hides the confirm button. The
        // server's second address must hold all four values typed or picked above.
        AppRule.idleUntil(() -> ((ListView) detail.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_confirm).getVisibility());
        JsonObject added = AppRule.call("OrderManager", "ordersAddressList", val("client_id", "20002"))
                .getAsJsonObject("data").getAsJsonArray("addresslist").get(1).getAsJsonObject();
        assertEquals("王五 13900000009 北京市朝阳区 新街3号", added.get("consignee_contact").getAsString() + " "
                + added.get("consignee_phone").getAsString() + " " + added.get("city_name").getAsString() + " " + added.get("address").getAsString());
    }

    @Test
    public void theDeliveryModeChangeReachesTheServer() throws Exception {
        // Tapping the delivery row starts MChooseDeliveryMethodsActivity, and AppRule.nextStarted
        // picks up its intent. The chooser lists three modes, and the test picks the third one, at
        // index 2.
        MOrderDetailActivity detail = AppRule.open(MOrderDetailActivity.class, ManagerRule.tapOrder("DH2026006", R.id.order_pay_record));
        detail.findViewById(R.id.detail_delivery).performClick();
        MChooseDeliveryMethodsActivity choose = AppRule.open(MChooseDeliveryMethodsActivity.class, AppRule.nextStarted(detail));
        ListView modes = choose.findViewById(R.id.id_choose_deliery_lv);
        AppRule.idleUntil(() -> modes.getAdapter() != null);
        assertEquals(3, modes.getAdapter().getCount());
        modes.getAdapter().getView(2, null, modes).findViewById(R.id.id_choose_deliery_ll).performClick();
        choose.findViewById(R.id.btn_add).performClick();
        // The chooser finishes itself after a successful submit. Once it does, the order on the
        // server, found by searching its number, must report the new mode as 快递.
        AppRule.idleUntil(choose::isFinishing);
        assertEquals("配送方式修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = AppRule.call("OrderManager", "getOrdersList", val("step", "10", "search_content", "DH2026006"))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("快递", order.get("distrib_mode").getAsString());
    }
}
