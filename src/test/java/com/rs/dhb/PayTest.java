/*
 * Pays seeded orders through PayMethodChoiceActivity and checks both the screens and the server's
 * pay state. signIn runs before each test, submits the login form and keeps the login activity as
 * the context openPay builds its intent from. After openPay, a test picks a method, presses
 * confirm and follows whatever results: the started activity, the toast or the dialog. balance and
 * order read serverState("pay"), so amounts and statuses are checked where they are kept rather
 * than on screen.
 */
package com.rs.dhb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.pay.activity.PayFinishActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.yjf.YjfActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a submitted order of the signed-in client, opened as checkout's submit opens it (the
 * submit's answer as payData). Each test pays its own seeded order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private LoginActivity login;

    @Before
    public void signIn() throws Exception {
        AppRule.pointAppAtServer();
        login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "13800000001", "123456", true);
        // Waiting for login to start its next screen means sign-in has gone through before any pay
        // screen opens.
        AppRule.nextStarted(login);
    }

    @Test
    public void balancePayLowersTheBalanceAndOpensTheFinishScreen() throws Exception {
        BigDecimal before = balance();
        PayMethodChoiceActivity pay = openPay("DH202612100001", "300.00");
        // setScale(2) without a rounding mode throws if the balance has more than two decimals, so
        // the server's balance must be kept to cents.
        assertEquals(before.setScale(2).toPlainString(), text(pay, R.id.tv_balance));

        pay.findViewById(R.id.iv_pay_balance).performClick();
        pay.findViewById(R.id.pay_confirm).performClick();
        Intent finish = AppRule.nextStarted(pay);

        assertEquals(PayFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("depositpay", finish.getStringExtra("method"));
        // BigDecimal equals compares scale too; subtracting 300, whose scale is 0, keeps before's
        // scale, so the server must store the new balance with the same number of decimals.
        assertEquals(before.subtract(new BigDecimal("300")), balance());
        assertEquals("已付款", order("DH202612100001").get("pay_status").getAsString());
        PayFinishActivity shown = AppRule.open(PayFinishActivity.class, finish);
        assertEquals("付款成功", text(shown, R.id.pay_finish_title));
    }

    @Test
    public void balancePayAboveTheBalanceIsRefusedWithTheServersMessage() throws Exception {
        // this screen still shows the balance from before the other order was paid
        PayMethodChoiceActivity stale = openPay("DH202612100002", "500.00");
        // Paying 600 here leaves less than 500, while the stale screen still shows the larger
        // balance, so the refusal below has to come from the server.
        PayMethodChoiceActivity other = openPay("DH202612100003", "600.00");
        other.findViewById(R.id.iv_pay_balance).performClick();
        other.findViewById(R.id.pay_confirm).performClick();
        AppRule.nextStarted(other);
        BigDecimal left = balance();
        assertTrue(left.compareTo(new BigDecimal("500")) < 0);

        stale.findViewById(R.id.iv_pay_balance).performClick();
        stale.findViewById(R.id.pay_confirm).performClick();
        AppRule.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("预存款余额不足"));

        assertEquals(left, balance());
        assertEquals("未付款", order("DH202612100002").get("pay_status").getAsString());
        // A refused payment keeps the screen in place: no finish screen or other activity is
        // started.
        assertTrue(shadowOf(stale).peekNextStartedActivity() == null);
    }

    @Test
    public void bankTransferWithAReceiptIsRecordedWithItsAttachment() throws Exception {
        PayMethodChoiceActivity pay = openPay("DH202612100004", "2680.00");
        ListView methods = pay.findViewById(R.id.addorder_pay_method);
        // Row 0 must be the offline method; getView builds a fresh row, so this reads the
        // adapter's data rather than what is on screen.
        assertEquals("线下支付", ((TextView) methods.getAdapter().getView(0, null, methods)
                .findViewById(R.id.pay_method_name)).getText().toString());
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        pay.findViewById(R.id.pay_confirm).performClick();
        // Confirming the offline method opens its form on the same activity, so the wait is for
        // the form's account list to get an adapter.
        AppRule.idleUntil(() -> pay.findViewById(R.id.offline_pay_rec_account) != null
                && ((ListView) pay.findViewById(R.id.offline_pay_rec_account)).getAdapter() != null);
        assertEquals("2680.00", text(pay, R.id.return_goods_price));

        // Granting storage permissions up front lets the picture chooser go straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pay.findViewById(R.id.img5).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.pic_choise_btn_tk).performClick();
        // Robolectric records a start for result both in its result list and in its plain list;
        // this takes the intent, and the next line drops the plain entry so the later check finds
        // only the finish screen.
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).getNextStartedActivity();
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt())));
        AppRule.idleUntil(() -> pay.findViewById(R.id.fl_img1).isShown());

        pay.findViewById(R.id.return_goods_bar).performClick();
        // the new picture's layout pass holds the main looper until the frame clock moves on
        AppRule.idleUntil(() -> {
            // Each poll moves the main looper 20 ms ahead so frame-timed work can run; plain
            // idling would leave it waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(pay).peekNextStartedActivity() != null;
        });
        Intent finish = shadowOf(pay).getNextStartedActivity();
        assertEquals("offline", finish.getStringExtra("method"));

        JsonObject payment = null;
        // There is no break, so if several payments carry this order number the last one is kept.
        for (JsonElement e : AppRule.serverState("pay").getAsJsonArray("payments")) {
            if ("DH202612100004".equals(e.getAsJsonObject().get("orders_num").getAsString())) {
                payment = e.getAsJsonObject();
            }
        }
        assertNotNull(payment);
        assertEquals("offline", payment.get("method").getAsString());
        assertEquals("301", payment.get("bank_id").getAsString());
        assertEquals(1, payment.getAsJsonArray("attachment_list").size());
        String url = payment.getAsJsonArray("attachment_list").get(0).getAsString();
        // The key is the URL's path after /dhb-private/, which is how the server's files map is
        // keyed; a non-empty entry means the picture's bytes were stored.
        String key = url.substring(url.indexOf("/dhb-private/") + "/dhb-private/".length());
        assertTrue(AppRule.serverState("pay").getAsJsonObject("files").get(key).getAsString().length() > 0);
    }

    @Test
    public void zhongjinPayShowsItsHandlingFeeBeforePaying() throws Exception {
        PayMethodChoiceActivity pay = openPay("DH202612100004", "2680.00");
        ListView methods = pay.findViewById(R.id.addorder_pay_method);
        // The zhongjin method is expected as the list's last row.
        int row = methods.getAdapter().getCount() - 1;
        methods.performItemClick(methods.getAdapter().getView(row, null, methods), row, row);
        pay.findViewById(R.id.pay_confirm).performClick();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("¥2680.00", ((TextView) tip.findViewById(R.id.pay_order_num)).getText().toString());
        // The fee is 0.6% of the amount, 2680.00 × 0.006 = 16.08, and the total is 2680.00 + 16.08
        // = 2696.08.
        assertEquals("¥16.08", ((TextView) tip.findViewById(R.id.payment_fee)).getText().toString());
        assertEquals("¥2696.08", ((TextView) tip.findViewById(R.id.payment_amount)).getText().toString());
    }

    @Test
    public void aLoneDecimalPointAsTheAmountAsksForTheAmountOnConfirm() throws Exception {
        PayMethodChoiceActivity pay = openPay("DH202612100004", "2680.00");
        ((EditText) pay.findViewById(R.id.edt_client)).setText(".");
        pay.findViewById(R.id.pay_confirm).performClick();

        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
    }

    @Test
    public void quickPayPageReportsThePaidStatusThroughItsBridge() throws Exception {
        PayMethodChoiceActivity pay = openPay("DH202612100004", "2680.00");
        ListView methods = pay.findViewById(R.id.addorder_pay_method);
        // Row 1 is expected to be quick pay, which starts YjfActivity with the order number and
        // amount as extras.
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        pay.findViewById(R.id.pay_confirm).performClick();
        Intent quick = AppRule.nextStarted(pay);
        assertEquals("DH202612100004", quick.getStringExtra("ordersNum"));
        assertEquals("2680.00", quick.getStringExtra("amount"));

        YjfActivity page = AppRule.open(YjfActivity.class, quick);
        WebView web = page.findViewById(R.id.yjf_pay_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("a=quickPay"));
        Object bridge = shadowOf(web).getJavascriptInterface("backapp");
        // getMethod finds only public methods; setAccessible lets invoke work even when the
        // bridge's class itself is not public.
        Method finishReg = bridge.getClass().getMethod("finishReg", String.class);
        finishReg.setAccessible(true);
        // Passing "true" reports the payment as made, and the finish intent then carries
        // pay_status true.
        finishReg.invoke(bridge, "true");
        Intent finish = AppRule.nextStarted(page);
        assertEquals(PayFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(finish.getBooleanExtra("pay_status", false));
        assertEquals("quick", finish.getStringExtra("method"));
    }

    /**
     * Builds the extras checkout's submit passes: payData with number and total, type pay and from
     * submit_order. It returns once the method list has an adapter, since every test starts by
     * reading or clicking that list.
     */
    private PayMethodChoiceActivity openPay(String ordersNum, String total) throws Exception {
        CartRerurnBackResult.ReturnData payData = new CartRerurnBackResult.ReturnData();
        payData.setOrders_num(ordersNum);
        payData.setOrders_total(total);
        Intent intent = new Intent(login, PayMethodChoiceActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("type", "pay");
        intent.putExtra("from", "submit_order");
        final PayMethodChoiceActivity pay = AppRule.open(PayMethodChoiceActivity.class, intent);
        AppRule.idleUntil(() -> ((ListView) pay.findViewById(R.id.addorder_pay_method)).getAdapter() != null);
        return pay;
    }

    private static File receipt() throws Exception {
        // nanoTime keeps file names apart between runs in the JVM's temp folder.
        File file = new File(System.getProperty("java.io.tmpdir"), "receipt_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static BigDecimal balance() {
        // Reads the balance entry keyed 10001; going through the string keeps its scale exactly as
        // the server stores it.
        return new BigDecimal(AppRule.serverState("pay").getAsJsonObject("balances").get("10001").getAsString());
    }

    /**
     * Returns the server's order with that number, or null, which makes a caller's get throw.
     */
    private static JsonObject order(String ordersNum) {
        for (JsonElement e : AppRule.serverState("pay").getAsJsonArray("orders")) {
            if (ordersNum.equals(e.getAsJsonObject().get("orders_num").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
