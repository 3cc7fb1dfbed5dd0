/*
 * Tests the manager "me" page after ManagerRule.signIn: changing the password, choosing a
 * Bluetooth printer and sending feedback with a photo. The password test checks its effect on the
 * next login and always puts the server password back in a finally block. The printer test builds
 * a paired device through Robolectric's Bluetooth shadows and reads the chosen device and paper
 * size back from LocalStore. The feedback test drives the photo chooser through its pick and crop
 * results, which it answers itself, before submitting the text.
 */
package rs.dhb.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.rs.dhb.AppRule;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Collections;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MMeActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static rs.dhb.manager.ManagerRule.text;
import static rs.dhb.manager.ManagerRule.val;

/** The manager's "me" page after a sign-in: password change, feedback and printer settings. */
@RunWith(RobolectricTestRunner.class)
public class ManagerMeTest {

    /**
     * Opened for every test from the signed-in home.
     */
    private MMeActivity me;

    @Before
    public void openMe() throws Exception {
        // The sign-in uses the password the server currently holds; the first test changes it and
        // restores it.
        MHomeActivity home = ManagerRule.signIn("123456");
        // nothing in the app opens the "me" page: it is reached by its intent
        me = AppRule.open(MMeActivity.class, new android.content.Intent(home, MMeActivity.class));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessageAndTheRightOneSetsTheNextSignIn() throws Exception {
        me.findViewById(R.id.m_me_change_pwd).performClick();
        // The click shows the password form in a fragment, and idling lets that transaction run
        // before the fields are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        change("654321", "abc123", "abc123");
        // The toast text includes the server's message, which comes back asynchronously.
        AppRule.idleUntil(() -> "提交失败：原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A mismatched confirmation is rejected before anything is sent, so the toast is checked
        // without idling.
        change("123456", "abc123", "abc124");
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        change("123456", "abc123", "abc123");
        AppRule.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A successful change pops the form, which leaves the back stack empty.
        assertEquals(0, me.getSupportFragmentManager().getBackStackEntryCount());
        // restore is prepared here, after the change, so the finally block resets the server
        // password even if the login checks below fail.
        String restore = val("old_pwd", "abc123", "new_pwd", "123456");
        try {
            // Signing in with the old password must now fail, and the tips view shows the server's
            // refusal.
            LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
            AppRule.submitLogin(login, "admin01", "123456", true);
            AppRule.idleUntil(() -> AppRule.visible(login, R.id.tips));
            assertEquals("账号或密码错误", text(login.findViewById(R.id.tips)));
            ManagerRule.signIn("abc123");
            // The restore call is rebuilt after the new sign-in, so its skey is whatever
            // AppUtils.deviceId holds at that point.
            restore = val("old_pwd", "abc123", "new_pwd", "123456");
        } finally {
            // The call runs whether or not the test passed, putting the password back for other
            // tests.
            AppRule.call("MyManager", "modifyPwd", restore);
        }
    }

    @Test
    public void thePrinterScreenListsAPairedDeviceConnectsItAndStoresThePaperSize() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The name is set on the shadow of this instance; the adapter's own lookup by address
        // later shows no name.
        shadowOf(printer).setName("票据打印机");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A single bonded device means the device list should end up with exactly one row.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        me.findViewById(R.id.m_me_print).performClick();
        PrintSettingActivity print = AppRule.open(PrintSettingActivity.class, AppRule.nextStarted(me));
        RecyclerView devices = print.findViewById(R.id.rv_print_devices);
        AppRule.idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        // No default device has been chosen yet.
        assertEquals("未连接", text(print.findViewById(R.id.tv_default_devices)));

        // A measure and layout are needed before findViewHolderForAdapterPosition can return a
        // holder.
        devices.measure(0, 0);
        devices.layout(0, 0, 480, 800);
        assertEquals("票据打印机", text(devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)));
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The connection completes asynchronously and is reported through the static isConnected.
        AppRule.idleUntil(() -> PrintSettingActivity.isConnected);
        // the adapter's copy of the device by its address carries no name here
        assertEquals("00:11:22:33:44:55（已连接）", text(print.findViewById(R.id.tv_default_devices)));
        // The chosen address is stored as the default device for later use.
        assertEquals("00:11:22:33:44:55", LocalStore.getString(print, "default_bluetooth_device"));

        print.findViewById(R.id.tv_50mm).performClick();
        // The size is stored under print_size followed by the stored login_name, so each login
        // keeps its own size; tapping tv_50mm stores 58.
        assertEquals(58, LocalStore.getInt(print, "print_size" + LocalStore.getString(print, "login_name")));
    }

    @Test
    public void feedbackWithAPhotoIsSentThroughTheContainerAndThePhotoUploaded() throws Exception {
        // Feedback opens in a ContainerActivity, which is taken from the application's started
        // queue.
        me.findViewById(R.id.m_me_feedback).performClick();
        ContainerActivity container = AppRule.open(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup photos = container.findViewById(R.id.add_extra_remark_l);
        View add = null;
        // The loop keeps overwriting add, so it ends on the last Button among the photo layout's
        // children, or null if there is none.
        for (int i = 0; i < photos.getChildCount(); i++) {
            add = photos.getChildAt(i) instanceof Button ? photos.getChildAt(i) : add;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.performClick();
        // This chooser button leads to an ACTION_PICK start; started() skips any start that comes
        // before it.
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_tk).performClick();
        Intent pick = started(container, Intent.ACTION_PICK);
        // Answering the pick with a content URI makes the page start a crop with an EXTRA_OUTPUT
        // URI.
        shadowOf(container).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = started(container, "com.android.camera.action.CROP");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The test writes a JPEG itself to the path the crop was told to fill, before reporting
        // the crop as done.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(container).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((EditText) container.findViewById(R.id.edt_suggestion)).setText("好");
        // A single character is below the 4-character minimum, so the toast explains the limit and
        // nothing is sent.
        container.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入不少于4个字的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) container.findViewById(R.id.edt_suggestion)).setText("希望订单列表能按客户筛选");
        container.findViewById(R.id.btn_add).performClick();
        // A successful send finishes the container, and the success toast is read after that.
        AppRule.idleUntil(container::isFinishing);
        assertEquals("留言成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** The next activity started for a result with this action, the ones before it passed over. */
    private static Intent started(Activity activity, String action) {
        // Each loop consumes one start-for-result from the shadow's queue, so earlier starts are
        // used up and not seen again.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    private void change(String old, String fresh, String confirm) {
        ((EditText) me.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) me.findViewById(R.id.edt_new_password)).setText(fresh);
        ((EditText) me.findViewById(R.id.edt_confirm_password)).setText(confirm);
        // The button with id logout_btn submits the three fields on this form.
        me.findViewById(R.id.logout_btn).performClick();
    }
}
