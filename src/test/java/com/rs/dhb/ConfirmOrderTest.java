/*
 * Robolectric tests of the checkout screen. @Before signs the test account in, parses CHECK_ANSWER
 * into a CheckResult and opens ConfirmOrderActivity with its data as checkItem. This is the answer
 * the screen would get from the cart's submit check. The tests then tap the delivery mode dialog
 * and the submit button, and read toasts, the shown mode and, by reflection, the mode id the
 * submit would send.
 */
package com.rs.dhb;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.zenvidex.dhbplugin.json.JsonUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

/**
 * Checkout of the signed-in client, opened as the cart's submit check opens it: the check's answer
 * (two cart goods in one group, no address yet, delivery by logistics) as checkItem.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /**
     * The client's address list is empty, which the no-address test relies on. The two delivery
     * modes are id 1 (logistics, default) and id 2 (self pickup), so choosing list row 1 should
     * give "2". The single split_order group lists goods 1001 and 1002.
     */
    private static final String CHECK_ANSWER = "{\"code\":\"100\",\"message\":\"\",\"data\":{"
            + "\"client\":{\"address\":[]},"
            + "\"common_set\":{\"freight_set\":\"T\",\"plain_invoice\":\"T\",\"plain_invoice_point\":\"3\"},"
            + "\"distribution_mode_lists\":{\"list\":[{\"id\":\"1\",\"name\":\"物流配送\",\"is_default\":1},"
            + "{\"id\":\"2\",\"name\":\"上门自取\",\"is_default\":0}]},"
            + "\"total_price\":\"99.00\",\"sale_price\":\"0\",\"coupon_list\":[],"
            + "\"split_order\":[{\"split_type_id\":\"0\",\"type_count\":\"2\",\"total_count\":\"30\","
            + "\"total_price\":\"99.00\",\"sale_price\":\"0\",\"list\":["
            + "{\"goods_id\":\"1001\",\"goods_name\":\"可乐 330ml\",\"goods_type\":\"common\"},"
            + "{\"goods_id\":\"1002\",\"goods_name\":\"雪碧 330ml\",\"goods_type\":\"common\"}]}]}}";

    private ConfirmOrderActivity checkout;

    @Before
    public void openCheckout() throws Exception {
        // The app is pointed at the server before login, because login and every later request go
        // through it.
        AppRule.pointAppAtServer();
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "13800000001", "123456", true);
        // Consuming the activity that login starts keeps it from being taken for one the test
        // expects later.
        AppRule.nextStarted(login);
        CheckResult check = (CheckResult) JsonUtils.fromJson(CHECK_ANSWER, CheckResult.class);
        Intent intent = new Intent(login, ConfirmOrderActivity.class);
        intent.putExtra("checkItem", check.getData());
        // can_changed and top_category_is_service are set as the cart sets them, so the screen
        // takes its normal checkout path.
        intent.putExtra("can_changed", true);
        intent.putExtra("top_category_is_service", false);
        checkout = AppRule.open(ConfirmOrderActivity.class, intent);
    }

    @Test
    public void submittingWithoutAnAddressIsRefused() {
        checkout.findViewById(R.id.addBtn).performClick();
        // The toast comes straight from the tap, so no wait is needed.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfPickupNeedsNoAddressAndTheSubmitGoesOutAsWritten() throws Exception {
        // the deduction request sent on opening is answered the same way; wait for it first
        AppRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // After the reset, only toasts shown from here on count, so a later toast must come from
        // the submit.
        ShadowToast.reset();
        checkout.findViewById(R.id.order_dispatch).performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.distribution_mode_list);
        // getView builds a row for position 1. Position and id 1 select the second mode, self
        // pickup.
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        assertEquals("上门自取", text(checkout.getWindow().getDecorView(), R.id.send_method));

        checkout.findViewById(R.id.addBtn).performClick();
        // the submit's controller is hidden in the app, so the stand-in answers it as an unknown call
        AppRule.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("未知的请求"));
    }

    /** Coming back from another screen (the restart's refresh) keeps the chosen delivery mode, which the submit sends. */
    @Test
    public void theChosenDeliveryModeOutlastsARestart() throws Exception {
        checkout.findViewById(R.id.order_dispatch).performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.distribution_mode_list);
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        // The restart calls onRestart, which runs the screen's refresh.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(checkout);

        assertEquals("上门自取", text(checkout.getWindow().getDecorView(), R.id.send_method));
        Method sentId = ConfirmOrderActivity.class.getDeclaredMethod("getDistributionModeId");
        sentId.setAccessible(true);
        // The private getDistributionModeId is what the submit sends. "2" is self pickup's id in
        // CHECK_ANSWER.
        assertEquals("2", sentId.invoke(checkout));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
