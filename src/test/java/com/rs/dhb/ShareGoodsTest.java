/*
 * Follows a goods share from the options dialog to the final share panel. ShareGoodsActivity is
 * opened with a goods id and a values map and shows a dialog with the title. The title goes to
 * ShareTitleSetActivity for editing, and the edited title comes back as an activity result that
 * the test delivers by hand with receiveResult. Confirming then shows ShareDialog with that title
 * and the link the server returned.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.share.activity.ShareGoodsActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareGoodsTest {

    /** The title edited on ShareTitleSetActivity goes to shareGoodsConfirm, whose answer the share panel shows. */
    @Test
    public void editedTitleIsSharedWithTheServersLink() throws Exception {
        AppRule.signInToHome("13800000001");
        // opened as the goods' add-to-cart dialog opens it
        HashMap<String, String> values = new HashMap<>();
        values.put("share_title", "可乐 330ml");
        values.put("price", "2.50");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareGoodsActivity.class)
                .putExtra("goodsId", "1001").putExtra("values", values);
        ShareGoodsActivity screen = AppRule.open(ShareGoodsActivity.class, intent);
        // Gives the options dialog 300 ms of main-looper time to appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the share options, not another dialog the home may have shown meanwhile
        Dialog options = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.share_option_title) != null).reduce((a, b) -> b).get();
        assertEquals("可乐 330ml", ((TextView) options.findViewById(R.id.share_option_title)).getText().toString());

        options.findViewById(R.id.share_option_edit_title).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        ShareTitleSetActivity titleScreen = AppRule.open(ShareTitleSetActivity.class, edit);
        assertEquals("可乐 330ml", ((TextView) titleScreen.findViewById(R.id.fd_msg_remak)).getText().toString());
        ((EditText) titleScreen.findViewById(R.id.fd_msg_remak)).setText("夏日特惠可乐");
        titleScreen.findViewById(R.id.fd_msg_ok).performClick();
        assertTrue(titleScreen.isFinishing());
        // The finished title screen's result code and intent are handed to the share screen as if
        // the system had returned them.
        shadowOf(screen).receiveResult(edit, shadowOf(titleScreen).getResultCode(), shadowOf(titleScreen).getResultIntent());
        // The options dialog shown earlier is updated in place, so the same object now shows the
        // edited title.
        assertEquals("夏日特惠可乐", ((TextView) options.findViewById(R.id.share_option_title)).getText().toString());

        options.findViewById(R.id.share_option_confirm).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("夏日特惠可乐", ((TextView) share.findViewById(R.id.share_dialog_title)).getText().toString());
        // The expected link combines the goods id and price from the intent with a company id that
        // comes from the server's answer.
        assertEquals("https://shop.example/goods?company_id=214007&goods_id=1001&price=2.50",
                ((TextView) share.findViewById(R.id.share_dialog_link)).getText().toString());
    }
}
