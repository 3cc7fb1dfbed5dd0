/*
 * Tests one payment flow end to end: after ManagerRule.signIn, tapOrder opens order DH2026006's
 * detail at its payment records, which start out empty. The test chooses the first payment method,
 * attaches one generated PNG, submits, and checks the finish screen. It then confirms the recorded
 * payment through two server calls built with ManagerRule.val: the order's payment list gives the
 * payment_id, and that id gives the content. Finally the finish screen is closed and the detail is
 * paused and resumed, so its records reload with the new payment.
 */
package rs.dhb.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rs.dhb.AppRule;
import com.rs.dhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import rs.dhb.manager.order.activity.MOrderDetailActivity;
import rs.dhb.manager.pay.MPayFinishActivity;
import rs.dhb.manager.pay.MPayMethodChooseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rs.dhb.manager.ManagerRule.text;
import static rs.dhb.manager.ManagerRule.val;

/** The manager pays an order by bank transfer from its payment records. */
@RunWith(RobolectricTestRunner.class)
public class ManagerPayTest {

    @Test
    public void aBankTransferWithOnePhotoIsRecordedAndTheRecordsReload() throws Exception {
        ManagerRule.signIn("123456");
        // The detail is built through an ActivityController, which is kept so the same activity
        // can be paused and resumed at the end.
        ActivityController<MOrderDetailActivity> controller = Robolectric.buildActivity(MOrderDetailActivity.class,
                ManagerRule.tapOrder("DH2026006", R.id.order_pay_record)).setup();
        MOrderDetailActivity detail = controller.get();
        ListView records = detail.findViewById(R.id.pay_rcd_item);
        // Both the records adapter and the pay button appear asynchronously.
        AppRule.idleUntil(() -> records.getAdapter() != null && AppRule.visible(detail, R.id.pay_rcd_btn));
        assertEquals(0, records.getAdapter().getCount());

        detail.findViewById(R.id.pay_rcd_btn).performClick();
        MPayMethodChooseActivity pay = AppRule.open(MPayMethodChooseActivity.class, AppRule.nextStarted(detail));
        AppRule.idleUntil(() -> pay.findViewById(R.id.addorder_pay_method) != null
                && ((ListView) pay.findViewById(R.id.addorder_pay_method)).getAdapter() != null);
        // The amount to pay, 135, is filled in from the order.
        assertEquals("135", text(pay.findViewById(R.id.edt_client)));
        ListView methods = pay.findViewById(R.id.addorder_pay_method);
        // Clicking position 0 with a null view selects the first payment method; this loads the
        // receiving accounts and the amount field.
        methods.performItemClick(null, 0, 0);
        AppRule.idleUntil(() -> pay.findViewById(R.id.offline_pay_rec_account) != null
                && ((ListView) pay.findViewById(R.id.offline_pay_rec_account)).getAdapter() != null);
        assertEquals("135", text(pay.findViewById(R.id.return_goods_price)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewGroup) pay.findViewById(R.id.add_extra_img1_l)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_tk).performClick();
        // The pick is taken from the for-result queue. The next line drops the same start from the
        // plain started queue, so the later getNextStartedActivity returns the finish screen.
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).getNextStartedActivity();
        // The pick is answered with a file URI to a PNG written by receipt().
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt())));
        // Two children means the added photo plus the add control.
        AppRule.idleUntil(() -> ((ViewGroup) pay.findViewById(R.id.add_extra_img1_l)).getChildCount() == 2);

        pay.findViewById(R.id.return_goods_ok).performClick();
        // Submitting starts the finish screen only after the upload and request complete. The
        // looper is advanced in 20 ms steps until a start is queued.
        AppRule.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(pay).peekNextStartedActivity() != null;
        });
        MPayFinishActivity finish = AppRule.open(MPayFinishActivity.class, shadowOf(pay).getNextStartedActivity());
        assertTrue(pay.isFinishing());
        assertEquals("135", text(finish.findViewById(R.id.pay_finish_czje)));
        // The payment list for the order gives the first record's payment_id, and that id is used
        // to fetch the payment's content.
        JsonObject content = AppRule.call("OrderManager", "ordersPaymentContent", val("payment_id",
                AppRule.call("OrderManager", "ordersPayment", val("orders_num", "DH2026006")).getAsJsonObject("data")
                        .getAsJsonArray("list").get(0).getAsJsonObject().get("payment_id").getAsString())).getAsJsonObject("data");
        assertEquals("中国工商银行 上海分行", content.get("bank_name").getAsString());
        // One resource corresponds to the one attached photo.
        assertEquals(1, content.getAsJsonArray("resource").size());

        finish.findViewById(R.id.pay_finish_cancle).performClick();
        // Pausing and resuming the detail makes it fetch its records again, which now include the
        // new payment.
        controller.pause().resume();
        AppRule.idleUntil(() -> records.getAdapter().getCount() == 1);
        assertEquals("¥ 135.00", text(detail.findViewById(R.id.pend_receipt_price_name)));
    }

    private static File receipt() throws Exception {
        // nanoTime keeps the file name unique across runs in the shared temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), "m_receipt_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
