/*
 * Checks that the home tab's IM button logs in to IM and opens a chat with the staff account. The
 * test grants the permissions the chat screen may ask for, waits for the button to be added,
 * clicks it, and compares the SDK's state with the IM accounts the server returns for this
 * session.
 */
package com.rs.dhb;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.utils.IMHelper;
import com.rs.dhb.view.imicon.DragButton;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMChatTest {

    /** With IM on in the config, the home tab's IM button gets the IM account, logs in through IMService and starts the chat with the staff account. */
    @Test
    public void imButtonLogsInAndStartsTheChatWithTheStaff() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000008");
        // Granting these up front stops a permission request from halting the flow before the chat
        // opens.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ViewGroup root = home.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.rootView);
        // The drag button is added to rootView in code once the config turns IM on, so the test
        // waits for it.
        AppRule.idleUntil(() -> imButton(root) != null);
        // Not logged in before the click proves that the click itself performs the IM login.
        assertEquals(StatusCode.UNLOGIN, IMHelper.getLoginStatus());

        imButton(root).performClick();

        // The accounts are read from the server after the click, so the test compares against the
        // same session token.
        JsonObject im = AppRule.call("Index", "getIMaccount", "{\"skey\":\"" + AppUtils.deviceToken + "\"}").getAsJsonObject("data");
        AppRule.idleUntil(() -> NimUIKit.getP2PAccount() != null);
        assertEquals(im.get("im_staff_account").getAsString(), NimUIKit.getP2PAccount());
        assertEquals(StatusCode.LOGINED, IMHelper.getLoginStatus());
        assertEquals(im.get("im_account").getAsString(), LocalStore.getString(home, "IM_account"));
    }

    /**
     * Returns the first DragButton among rootView's direct children, or null when none has been
     * added yet.
     */
    private static View imButton(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof DragButton) {
                return root.getChildAt(i);
            }
        }
        return null;
    }
}
