/*
 * Exercises manager valet ordering under Robolectric against the server AppRule points at: the
 * offline sync into local Sugar tables, the customer chooser, the goods list, the cart, barcode
 * scanning and goods pictures. Before each test the setup gives ARouter's internal class the
 * application context and resets the static system info and cart on MHomeActivity. It then signs
 * in as a manager and keeps the home screen in a field. Most tests first run syncFromTheOrderList,
 * because the goods list, the chooser and the scanner read the synced local tables. Cart contents
 * are checked through MHomeActivity.cartGoodsMap, or through MCartActivity opened by openCart.
 * goodsListForPickedCustomer stands in for the customer chooser by handing its result straight
 * back to the valet screen.
 */
package rs.dhb.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orm.SugarRecord;
import com.rs.dhb.AppRule;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.LoginActivity;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import rs.dhb.manager.goods.activity.MGoodsModifyActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MCustomChooseActivity;
import rs.dhb.manager.order.activity.MOrderContainerFragment;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;
import rs.dhb.manager.view.SyncDialog;
import rs.dhb.manager.view.SyncPreviewrDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Valet ordering from a manager sign-in: the offline sync, the goods list, the cart, scanning, pictures. */
@RunWith(RobolectricTestRunner.class)
public class ValetOrderTest {

    /** The catalogue's price rows: one a goods, one an option for goods with options. */
    private static final long PRICE_ROWS = 46;

    /**
     * The home screen opened by the setup. syncFromTheOrderList and list() work on its orders tab,
     * and the sync assertions read LocalStore through it.
     */
    private MHomeActivity home;

    @Before
    public void signIn() throws Exception {
        // Writes the application into the static mContext field of ARouter's internal class
        // through reflection. This happens before any screen opens, so that field is already set
        // when the login and home screens run.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        AppRule.pointAppAtServer();
        // The system info and the cart are static, so they would carry over from an earlier test.
        // Nulling the system info here is also what makes the wait at the end of the setup
        // meaningful: a stale value would end that wait at once.
        MHomeActivity.managerSystemInfo = null;
        MHomeActivity.cartGoodsMap.clear();
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        // The test signs in through the login screen as admin01 and opens whatever screen the
        // login starts, which is MHomeActivity here. It then waits until the home screen has
        // loaded the manager's system info.
        AppRule.submitLogin(login, "admin01", "123456", true);
        home = AppRule.open(MHomeActivity.class, AppRule.nextStarted(login));
        AppRule.idleUntil(() -> MHomeActivity.managerSystemInfo != null);
    }

    @Test
    public void syncFillsTheLocalTablesFromTheServerAndStoresItsFlag() throws Exception {
        // After one full sync, the local tables hold 41 goods and PRICE_ROWS price rows. Customer
        // 20001 has one common address and is named 示例客户, and both sync flags in LocalStore are
        // non-empty.
        syncFromTheOrderList();

        assertEquals(41, SugarRecord.count(BaseGoods.class));
        assertEquals(PRICE_ROWS, SugarRecord.count(BaseGoodsPrice.class));
        assertEquals(1, SugarRecord.find(CommonAddress.class, "client_id=?", "20001").size());
        assertEquals("示例客户", SugarRecord.find(BaseClient.class, "client_id=?", "20001").get(0).getClient_name());
        assertFalse(LocalStore.getString(home, "synBaseGoods").isEmpty());
        assertFalse(LocalStore.getString(home, "synBaseClient").isEmpty());
    }

    @Test
    public void picturesScreenUploadsANewPictureAndSavesTheOrderOnTheServer() throws Exception {
        // Goods 1002 starts with one picture. Storage permissions are granted before the add
        // button is tapped, so the flow reaches the gallery pick instead of stopping at a
        // permission request.
        MGoodsModifyActivity screen = AppRule.open(MGoodsModifyActivity.class, new Intent().putExtra("goods_id", "1002"));
        RecyclerView pictures = screen.findViewById(R.id.rv);
        AppRule.idleUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.add_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_tk).performClick();
        // The pick result starts a crop activity for result. The test writes a real 8x8 JPEG to
        // the path the crop intent names as EXTRA_OUTPUT before answering, so the screen finds a
        // file there when the crop returns. After that the adapter holds the old picture plus the
        // new one, 2 in all.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(2, pictures.getAdapter().getItemCount());

        // Saving finishes the screen. The server's resource list for goods 1002 must then keep the
        // original file first and add the new entry second.
        screen.findViewById(R.id.btn_ok).performClick();
        AppRule.idleUntil(screen::isFinishing);
        JsonArray saved = AppRule.call("GoodsManager", "getGoodsResource",
                "{\"skey\":\"" + AppUtils.deviceId + "\",\"goods_id\":\"1002\"}").getAsJsonArray("data");
        assertEquals(2, saved.size());
        assertEquals("goods_1002.png", saved.get(0).getAsJsonObject().get("file").getAsString());
        assertEquals("2", saved.get(1).getAsJsonObject().get("file").getAsString());
    }

    @Test
    public void customerChooserListsTheSyncedCustomersSearchesAndReturnsThePick() throws Exception {
        syncFromTheOrderList();
        MCustomChooseActivity chooser = AppRule.open(MCustomChooseActivity.class, new Intent());
        RecyclerView customers = chooser.findViewById(R.id.rv_customers);
        // The wait is for at least 5 customers, not an exact count, because the chooser lists
        // whatever the sync stored. The name search must then narrow the list to exactly one.
        AppRule.idleUntil(() -> customers.getAdapter() != null && customers.getAdapter().getItemCount() >= 5);

        EditText search = chooser.findViewById(R.id.search_customer_sch);
        search.setText("示例客户");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRule.idleUntil(() -> customers.getAdapter().getItemCount() == 1);
        // A RecyclerView only creates view holders after measure and layout. The test gives it a
        // fixed 480x800 size so that position 0 has a holder to click.
        customers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        customers.layout(0, 0, 480, 800);
        customers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chooser answers with result code 100 rather than RESULT_OK, and the intent carries
        // the customer's id and name. goodsListForPickedCustomer feeds the same code and extras
        // back to the valet screen.
        assertEquals(100, shadowOf(chooser).getResultCode());
        assertEquals("20001", shadowOf(chooser).getResultIntent().getStringExtra("clientId"));
        assertEquals("示例客户", shadowOf(chooser).getResultIntent().getStringExtra("clientName"));
    }

    @Test
    public void valetCartShowsTheReorderedGoodsWithTheirTotal() throws Exception {
        // The sync helper returns the order list, and tapping reorder on the first order again,
        // now that the local tables are filled, starts the valet flow. nextStarted(home) takes
        // that started intent off home's queue. The cart then shows that order's 2 goods, 3 pieces
        // in all, totalling 135.00.
        syncFromTheOrderList().getChildAt(0).findViewById(R.id.order_again).performClick();
        AppRule.nextStarted(home);

        MCartActivity cart = openCart();
        assertEquals(2, ((ListView) cart.findViewById(R.id.m_cart_list)).getAdapter().getCount());
        assertEquals("共2种，3件", ((TextView) cart.findViewById(R.id.m_cart_count)).getText().toString());
        assertEquals("合计：¥135.00", ((TextView) cart.findViewById(R.id.m_cart_total)).getText().toString());
    }

    @Test
    public void valetGoodsListForAPickedCustomerShowsTheSyncedGoodsAndASearchNarrowsIt() throws Exception {
        syncFromTheOrderList();
        MNewPlaceODActivity screen = goodsListForPickedCustomer();
        RecyclerView goods = screen.findViewById(R.id.rv_goods_list);
        // The unfiltered goods list shows 30 rows for customer 20001 before any search.
        AppRule.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 30);

        // the seven biscuits, then the back-to-top footer of a last page
        search(screen, "饼干");
        AppRule.idleUntil(() -> goods.getAdapter().getItemCount() == 8);
        assertTrue(((TextView) row(goods, 0).findViewById(R.id.goods_name)).getText().toString().contains("饼干"));
    }

    @Test
    public void addingGoodsPutsThemInTheValetCartWithTheRightTotal() throws Exception {
        syncFromTheOrderList();
        MNewPlaceODActivity screen = goodsListForPickedCustomer();
        RecyclerView goods = screen.findViewById(R.id.rv_goods_list);
        // 可乐 330ml: 2.50, from 24 bottles 2.38
        search(screen, "可乐");
        // Entering 24 in the cola row reaches the 2.38 tier: 24 × 2.38 = 57.12. The white XL
        // T-shirt at 41.00 × 2 = 82.00, so the cart shows 2 kinds, 24 + 2 = 26 pieces, and 57.12 +
        // 82.00 = 139.12. The count is committed with the IME done action, not with a button.
        AppRule.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        EditText count = row(goods, 0).findViewById(R.id.input);
        count.setText("24");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);

        search(screen, "T恤");
        AppRule.idleUntil(() -> goods.getAdapter().getItemCount() == 2);
        // Goods with options open an options dialog instead of adding directly. Row index 2 of
        // that dialog is the white XL option, so the test checks its label before entering 2 and
        // confirming.
        row(goods, 0).findViewById(R.id.tv_add).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        View xl = ((android.view.ViewGroup) options.findViewById(R.id.options_list)).getChildAt(2);
        assertEquals("白色,XL ¥41.00", ((TextView) xl.findViewById(R.id.option_name)).getText().toString());
        ((EditText) xl.findViewById(R.id.input)).setText("2");
        options.findViewById(R.id.btn).performClick();

        MCartActivity cart = openCart();
        assertEquals("共2种，26件", ((TextView) cart.findViewById(R.id.m_cart_count)).getText().toString());
        assertEquals("合计：¥139.12", ((TextView) cart.findViewById(R.id.m_cart_total)).getText().toString());
        assertTrue(cartNames(cart).contains("T恤 纯棉 白色,XL"));
    }

    @Test
    public void scannedBarcodeAddsItsGoodsAndAnUnknownOneSaysNone() throws Exception {
        syncFromTheOrderList();
        MNewPlaceODActivity screen = goodsListForPickedCustomer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the beep's sound, which Robolectric's player does not read
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The scan button starts MScanActivity, which the test then opens from the started intent.
        // The camera permission is granted just before, so the button gets through to the scanner.
        screen.findViewById(R.id.ib_scan).performClick();
        MScanActivity scan = AppRule.open(MScanActivity.class, AppRule.nextStarted(screen));

        // 雪碧 330ml (1002) at 3.00
        scan.handleDecode(new Result("6900000001002", null, null, BarcodeFormat.EAN_13), null);
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleNoOptionsDialog);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.mpet_e)).setText("3");
        add.findViewById(R.id.btn).performClick();
        assertFalse(add.isShowing());
        MCartOfflineOptionsModel inCart = MHomeActivity.cartGoodsMap.get("1002").optionsList.get(0);
        assertEquals("3", inCart.options_count);
        assertEquals(3.0, inCart.chosen_price, 0.001);
        assertEquals(1, ((ListView) scan.findViewById(R.id.list)).getAdapter().getCount());

        // a PDA's scanner reads an unknown one
        scan.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", "6900000009999"));
        AppRule.idleUntil(() -> "没有该条码的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MHomeActivity.cartGoodsMap.size());
    }

    @Test
    public void scannedGoodsWithOptionsOpensItsOptionsAndAddsTheChosenOne() throws Exception {
        syncFromTheOrderList();
        MNewPlaceODActivity screen = goodsListForPickedCustomer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The scanner is opened directly with the client_id extra, skipping the scan button, so
        // this test needs no camera permission.
        MScanActivity scan = AppRule.open(MScanActivity.class, new Intent(screen, MScanActivity.class).putExtra("client_id", "20001"));

        // T恤 (1003): two colours, each in M, L and XL
        scan.handleDecode(new Result("6900000001003", null, null, BarcodeFormat.EAN_13), null);
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionsDialog);
        Dialog options = ShadowDialog.getLatestDialog();
        android.view.ViewGroup rows = options.findViewById(R.id.options_list);
        // Two colours times three sizes gives 6 option rows. Row 3 is black M, and row 0 is the
        // white M that the final cart name shows. A quantity on row 0 alone leaves exactly one
        // option in the cart under goods 1003.
        assertEquals(6, rows.getChildCount());
        assertEquals("黑色,M ¥39.00", ((TextView) rows.getChildAt(3).findViewById(R.id.option_name)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.input)).setText("2");
        options.findViewById(R.id.btn).performClick();

        assertEquals(1, MHomeActivity.cartGoodsMap.get("1003").optionsList.size());
        assertEquals("2", MHomeActivity.cartGoodsMap.get("1003").optionsList.get(0).options_count);
        assertEquals(1, ((ListView) scan.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("[T恤 纯棉 白色,M]", cartNames(openCart()).toString());
    }

    /** A dialog left open while another screen is on top is still the scan screen's own when it comes back: the next scan closes it. */
    @Test
    public void aDialogLeftOpenUnderAnotherScreenIsClosedByTheNextScan() throws Exception {
        syncFromTheOrderList();
        MNewPlaceODActivity screen = goodsListForPickedCustomer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The scanner is built through a controller so the test can move it through the lifecycle
        // while its first dialog stays open.
        ActivityController<MScanActivity> controller = Robolectric.buildActivity(MScanActivity.class,
                new Intent(screen, MScanActivity.class).putExtra("client_id", "20001")).setup();
        controller.get().handleDecode(new Result("6900000001002", null, null, BarcodeFormat.EAN_13), null);
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleNoOptionsDialog);
        Dialog first = ShadowDialog.getLatestDialog();

        // Pausing, stopping and restarting the activity reproduces another screen covering the
        // scanner and then closing. The next decode must open a new dialog, different from the
        // first, and the first one must no longer be showing.
        controller.pause().stop().restart().start().resume();
        controller.get().handleDecode(new Result("6900000001001", null, null, BarcodeFormat.EAN_13), null);
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleNoOptionsDialog && ShadowDialog.getLatestDialog() != first);
        assertFalse(first.isShowing());
    }

    /** Backing out of the customer chooser without a pick closes valet ordering. */
    @Test
    public void noCustomerPickedClosesValetOrdering() {
        // The valet screen asks for a customer as soon as it opens. A cancelled answer with no
        // data finishes it.
        MOrderValetActivity valet = AppRule.open(MOrderValetActivity.class, new Intent());
        ShadowActivity.IntentForResult choose = shadowOf(valet).getNextStartedActivityForResult();
        shadowOf(valet).receiveResult(choose.intent, Activity.RESULT_CANCELED, null);
        assertTrue(valet.isFinishing());
    }

    private static MCartActivity openCart() throws Exception {
        MCartActivity cart = AppRule.open(MCartActivity.class, new Intent());
        // Both the total and the count views are filled asynchronously, so the cart is returned
        // only once neither of them is empty.
        AppRule.idleUntil(() -> ((TextView) cart.findViewById(R.id.m_cart_total)).length() > 0
                && ((TextView) cart.findViewById(R.id.m_cart_count)).length() > 0);
        return cart;
    }

    /** The valet cart's row names: goods and option. */
    private static List<String> cartNames(MCartActivity cart) {
        List<String> names = new ArrayList<>();
        ListAdapter rows = ((ListView) cart.findViewById(R.id.m_cart_list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each cart row's adapter item is a map, and its "name" value is trimmed before
            // comparison.
            names.add(((Map<?, ?>) rows.getItem(i)).get("name").toString().trim());
        }
        return names;
    }

    /** The valet order without a customer asks for one (request 200); the pick opens its goods list. */
    private MNewPlaceODActivity goodsListForPickedCustomer() throws Exception {
        MOrderValetActivity valet = AppRule.open(MOrderValetActivity.class, new Intent());
        ShadowActivity.IntentForResult choose = shadowOf(valet).getNextStartedActivityForResult();
        assertEquals(MCustomChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(200, choose.requestCode);
        // The chooser is never opened here. The valet screen gets the same result code 100 and
        // extras the real chooser returns for customer 20001, then starts the goods list with that
        // id as client_id.
        shadowOf(valet).receiveResult(choose.intent, 100, new Intent().putExtra("clientId", "20001").putExtra("clientName", "示例客户"));
        Intent list = AppRule.nextStarted(valet);
        assertEquals("20001", list.getStringExtra("client_id"));
        return AppRule.open(MNewPlaceODActivity.class, list);
    }

    private static void search(Activity screen, String keyword) {
        EditText search = screen.findViewById(R.id.search_goods_sch);
        search.setText(keyword);
        // The search runs on the IME search action, not on every text change, so setting the text
        // alone would leave the list unfiltered.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View row(RecyclerView list, int position) {
        // The list is laid out at a fixed 480x800 so that holders exist. A position outside that
        // viewport would still have no holder, and the method would then fail with a null pointer.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Reorder from the orders tab asks for the sync first: confirm, start it, wait until it closes. */
    private ListView syncFromTheOrderList() throws Exception {
        home.findViewById(R.id.m_home_tab_order).performClick();
        // The order list only exists once the orders tab's fragment has its view. list() returns
        // null until then, so the wait polls until the list has at least one row.
        AppRule.idleUntil(() -> list() != null && list().getChildCount() > 0);
        ListView list = list();
        list.getChildAt(0).findViewById(R.id.order_again).performClick();
        // Reorder first asks for confirmation, then shows a sync preview, and only its OK button
        // starts the sync dialog. Each step checks the type of the newest dialog before it taps.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof SyncPreviewrDialog);
        preview.findViewById(R.id.sync_preview_ok).performClick();
        Dialog sync = ShadowDialog.getLatestDialog();
        assertTrue(sync instanceof SyncDialog);
        // the endless spinner would keep the paused looper busy
        sync.findViewById(R.id.img).clearAnimation();
        // The sync is finished when its dialog dismisses itself. The list is returned so callers
        // can tap reorder again now that the local tables are filled.
        AppRule.idleUntil(() -> !sync.isShowing());
        return list;
    }

    /** The order list of the orders tab. */
    private ListView list() {
        // The method searches the home screen's fragments for the order container and returns the
        // refreshable ListView inside its all-orders fragment. It returns null while that fragment
        // or its view does not exist yet.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MOrderContainerFragment) {
                Fragment orders = ((MOrderContainerFragment) fragment).getAllOrdersFragment();
                return orders == null || orders.getView() == null ? null
                        : ((PullToRefreshListView) orders.getView().findViewById(R.id.order_list)).getRefreshableView();
            }
        }
        return null;
    }
}
