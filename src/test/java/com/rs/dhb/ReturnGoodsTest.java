/*
 * Drives the returns screen as the seeded client and checks each change against returnsList on the
 * server. openReturns opens the screen and waits until the list has an adapter. row builds a fresh
 * view for a position through that adapter, so every read after a change calls row again instead
 * of keeping an old view. Cancelling, the status flow and the shipping form each act through a
 * row's buttons or a row click, then wait for the screen to show the new state before the server
 * is read.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.returngoods.model.RetuensStatusResult.RetuensStatusFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Returns, opened from the me tab's 退货单 item after the client signs in. Each test works on its own return. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

    private ReturnGoodsActivity activity;

    @Before
    public void openReturns() throws Exception {
        AppRule.pointAppAtServer();
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "13800000001", "123456", true);
        AppRule.nextStarted(login);
        activity = AppRule.open(ReturnGoodsActivity.class, new Intent(login, ReturnGoodsActivity.class));
        // returns() is null until the first page has been shown.
        AppRule.idleUntil(() -> returns() != null);
    }

    @Test
    public void listShowsTheServersReturns() {
        assertEquals(4, returns().getCount());
        // Newest return first, in order of number.
        String[] numbers = {"TH202612050004", "TH202611200003", "TH202611150002", "TH202611100001"};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], text(row(i), R.id.rt_ls_lv_num));
        }
        assertEquals("¥48.00", text(row(0), R.id.rt_ls_lv_total));
    }

    @Test
    public void cancellingWithAReasonChangesTheStatusOnTheServer() throws Exception {
        // The fourth row's return is the one stored as 5001 on the server.
        row(3).findViewById(R.id.rt_ls_lv_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.confirm_input)).setText("买错了");
        dialog.findViewById(R.id.confirm_ok).performClick();
        // row(3) is rebuilt on each poll, so the check sees the adapter's current data.
        AppRule.idleUntil(() -> "已取消".equals(text(row(3), R.id.rt_ls_lv_status)));
        // A cancelled return no longer offers cancel.
        assertEquals(View.GONE, row(3).findViewById(R.id.rt_ls_lv_cancel).getVisibility());

        JsonObject stored = serverReturn("5001");
        assertEquals("已取消", stored.get("status").getAsString());
        assertEquals("买错了", stored.get("remark").getAsString());
    }

    @Test
    public void statusFlowAndGoodsOfAReturnShow() throws Exception {
        row(0).performClick();
        // A row click shows the return's status and goods on the same activity, so both lists must
        // exist before anything is read.
        AppRule.idleUntil(() -> adapter(R.id.rt_st_lv) != null && adapter(R.id.rt_gds_list_lv) != null);
        assertEquals("待收货", ((TextView) activity.findViewById(R.id.rt_st_status)).getText().toString());
        assertEquals("2026-12-05 16:20:00", ((TextView) activity.findViewById(R.id.rt_st_time)).getText().toString());

        // latest step first; the last step with a date is the current one
        ListAdapter flow = adapter(R.id.rt_st_lv);
        assertEquals(5, flow.getCount());
        String[] names = {"退货完成", "卖家收货", "买家发货", "审核通过", "提交申请"};
        for (int i = 0; i < names.length; i++) {
            RetuensStatusFlow step = (RetuensStatusFlow) flow.getItem(i);
            assertEquals(names[i], step.getName());
            // Only index 2 is the current step; the two steps above it have no date yet.
            assertEquals(i == 2, step.isDoing());
        }

        ListAdapter goods = adapter(R.id.rt_gds_list_lv);
        assertEquals(1, goods.getCount());
        View line = goods.getView(0, null, null);
        assertEquals("示例抽纸 3层100抽", text(line, R.id.rt_gds_lv_name));
        // 4.80 × 10 = 48.00, the same total the list shows for this return.
        assertEquals("¥4.80 × 10", text(line, R.id.rt_gds_lv_price));
        assertEquals("¥48.00", text(line, R.id.rt_gds_lv_total));
    }

    @Test
    public void shippingInfoIsStoredOnTheServerAndAnEmptyNumberRefused() throws Exception {
        // The third row's pay button opens the shipping form on this activity.
        row(2).findViewById(R.id.rt_ls_lv_pay).performClick();
        AppRule.idleUntil(() -> AppRule.visible(activity, R.id.rt_submit) && activity.findViewById(R.id.rt_method_m) != null);
        ((EditText) activity.findViewById(R.id.rt_method_m)).setText("快递");
        activity.findViewById(R.id.rt_method_dateV).performClick();
        ((DatePicker) ((ViewGroup) activity.findViewById(R.id.return_md_datePicker)).getChildAt(0)).updateDate(2026, 2, 7);
        activity.findViewById(R.id.return_md_datePicker_ok).performClick();
        assertEquals("2026-03-07", ((TextView) activity.findViewById(R.id.rt_method_time)).getText().toString());

        activity.findViewById(R.id.rt_submit).performClick();
        AppRule.idleUntil(() -> "请填写物流单号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRule.visible(activity, R.id.rt_submit));
        // A refused submit changes nothing on the server: the shipping number stays empty.
        assertEquals("", serverReturn("5002").get("returns_send_no").getAsString());

        ((EditText) activity.findViewById(R.id.rt_method_ships_num)).setText("YT123456789");
        activity.findViewById(R.id.rt_submit).performClick();
        // The form hides and the row's status changes only after the server accepts the shipping
        // info.
        AppRule.idleUntil(() -> !AppRule.visible(activity, R.id.rt_submit) && "待收货".equals(text(row(2), R.id.rt_ls_lv_status)));
        JsonObject stored = serverReturn("5002");
        assertEquals("待收货", stored.get("status").getAsString());
        assertEquals("快递", stored.get("returns_send_mode").getAsString());
        assertEquals("2026-03-07", stored.get("returns_send_date").getAsString());
        assertEquals("YT123456789", stored.get("returns_send_no").getAsString());
    }

    /** The list's own adapter, once a page has been shown. */
    private ListAdapter returns() {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.return_gds_item)).getRefreshableView().getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter;
        // unwrapping keeps positions counted from the first return.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private View row(int position) {
        // Gives a fresh, detached view each call, bound to the data now at that position.
        return returns().getView(position, null, null);
    }

    private ListAdapter adapter(int listId) {
        View list = activity.findViewById(listId);
        // Returns null while that list isn't in the layout yet, which the waits rely on.
        return list == null ? null : ((ListView) list).getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject serverReturn(String id) throws Exception {
        // Reads only the first page of ten, enough for the four seeded returns.
        JsonObject answer = AppRule.call("DingHuo", "returnsList", "{\"skey\":\"" + AppUtils.deviceToken + "\",\"page\":\"1\",\"step\":\"10\"}");
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            if (id.equals(e.getAsJsonObject().get("returns_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // An unknown id fails the test with the id in the message.
        throw new AssertionError("no return " + id);
    }
}
