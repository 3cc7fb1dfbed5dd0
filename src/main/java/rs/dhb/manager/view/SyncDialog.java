/*
 * Shows a non-cancelable dialog that pulls five tables (goods, prices, categories, clients, common
 * addresses) from the server into the local database and lists each table's progress. onCreate
 * fires the five first requests at once, and every reply comes back through the shared listener,
 * which dispatches on the request code. The paged tables request their next page by sending the id
 * of the last row received plus the page number. Each table calls finishSync once when it ends,
 * fails to save or gets an empty reply, and the dialog dismisses itself when the pending counter
 * reaches zero.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.DbRxHelper;
import com.zenvidex.dhbplugin.anim.AnimUtils;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.text.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.model.SynDataResult;
import rs.dhb.manager.placeod.model.BaseAddressResult;
import rs.dhb.manager.placeod.model.BaseClientResult;
import rs.dhb.manager.placeod.model.BasePriceResult;
import rs.dhb.manager.placeod.model.MBaseCategoryResult;

/**
 * Only finishSync dismisses the dialog, because onCreate turns off back-button and outside-touch
 * cancelling.
 */
public class SyncDialog extends Dialog {

    private ResultCallback syncHelper;

    /**
     * 商品表的表名
     */
    private final String goodsTableName = "base_goods";
    /**
     * 价格表的表名
     */
    private final String priceTableName = "base_goods_price";
    /**
     * 常用地址表的表名
     */
    private final String addressTableName = "common_addr";

    /**
     * 客户表
     */
    private final String clientTableName = "base_client";

    private final String categoryTableName = "category";

    /**
     * Per-table paging state: the last row id, the 1-based page about to be requested, and the
     * total page count, which stays 0 until the first reply reports a count.
     */
    private String lastGoodsId = "";
    private int goodsPage = 1;
    private int goodsTotalPages;
    /**
     * Held as a double so the page-count division does not truncate. A side effect is that
     * String.valueOf sends the step as "10.0".
     */
    private double pageSize = 10d;
    private String lastPriceId = "";
    private int pricePage = 1;
    private int priceTotalPages;
    private String lastClientId = "";
    private int clientPage = 1;
    private int clientTotalPages;
    private String lastAddressId = "";
    private int addressPage = 1;
    private int addressTotalPages;
    /**
     * One pending unit per table. Each table's chain calls finishSync once on its ending path, so
     * the count reaches zero after all five have ended.
     */
    private int pendingSyncs = 5;
    private String title;
    TextView titleView;
    ListView listView;
    ImageView iconView;
    TextView timeView;

    /**
     * Progress rows in first-seen order, kept up to date by addItem and read by SyncAdapter.
     */
    private List<SyncItem> items = new ArrayList<>();
    private SyncAdapter adapter;
    private Drawable icon;//图标
    /**
     * The title and icon given here are shown by onCreate.
     */
    public SyncDialog(Context context, int themeResId, ResultCallback syncHelper, String title, Drawable icon) {
        super(context, themeResId);
        this.syncHelper = syncHelper;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Leaves title and icon null, so onCreate passes null to the title view and the icon view.
     */
    public SyncDialog(Context context, int themeResId, ResultCallback syncHelper) {
        super(context, themeResId);
        this.syncHelper = syncHelper;
    }


    // 设置居中和窗口动画
    public void applyCenterWindowAnimation(int anim) {
        // Reads the current window attributes and writes them back after setting centered gravity
        // and the given animation style.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(anim);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user cannot close the dialog while requests are in flight. Dismissal happens only
        // through finishSync.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_synchronized);
        titleView = (TextView) findViewById(R.id.alert_title);
        listView = (ListView) findViewById(R.id.lv);
        iconView = (ImageView) findViewById(R.id.img);
        timeView = (TextView) findViewById(R.id.tv_time);

        titleView.setText(title);
        iconView.setImageDrawable(icon);
        // Spins the icon in 700 ms turns with an Integer.MAX_VALUE repeat count, so it keeps
        // spinning until the dialog goes away.
        iconView.setAnimation(AnimUtils.createRotateAnimation(0.0F, 360.0F, 700L, Integer.MAX_VALUE));

        adapter = new SyncAdapter();
        listView.setAdapter(adapter);
        // The last-sync time is stored per login name. Dialog.show runs onCreate on first show
        // inside super.show(), so this read sees the previous sync's time before show() overwrites
        // it.
        String timeKey = LocalStore.getString(getContext(), "login_name") + "lastest_synchronized_time";
        String lastTime = LocalStore.getString(getContext(), timeKey);
        if (StringUtils.isEmpty(lastTime)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(AppUtils.appContext.getString(R.string.shangcitong_evq) + lastTime);
        }
        // Each 0% row is added before its request is sent, so the list order is fixed: goods,
        // prices, categories, clients, addresses. All five requests then run concurrently.
        setProgress(goodsTableName, "0%");
        syncBaseGoods(lastGoodsId, String.valueOf(goodsPage), String.valueOf(pageSize));

        setProgress(priceTableName, "0%");
        syncBaseGoodsPrice(lastPriceId, String.valueOf(pricePage), String.valueOf(pageSize));

        setProgress(categoryTableName, "0%");
        syncCategory();

        setProgress(clientTableName, "0%");
        syncBaseClient(lastClientId, String.valueOf(clientPage), String.valueOf(pageSize));

        setProgress(addressTableName, "0%");
        syncCommonAddress(lastAddressId, String.valueOf(addressPage), String.valueOf(pageSize));
    }

    @Override
    public void show() {
        // Records the start time of this sync as the last sync time. It is written after
        // super.show(), so onCreate has already displayed the older value.
        super.show();
        String key = LocalStore.getString(getContext(), "login_name") + "lastest_synchronized_time";
        LocalStore.put(getContext(), key, DateUtil.format("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 数据同步结束时取消窗口
     */
    private void finishSync() {
        // Runs on the main thread, because every caller is either a main-thread observer callback
        // or the network callback.
        pendingSyncs--;

        if (pendingSyncs == 0) {
            dismiss();
        }
    }

    /**
     * Routes responses by request code: 2002 goods, 2003 categories, 2004 prices, 2005 clients,
     * 2006 addresses. A result that parses to null, or has no data, ends that table's sync.
     */
    private NetworkCallback listener = new NetworkCallback() {

        @Override
        public void networkSuccess(int methodCode, Object result) {
            // Each case parses the reply into its model. A null result or missing data ends that
            // table at once, without updating its progress row.
            switch (methodCode) {
                case 2006:
                    final BaseAddressResult addressResult = JsonUtils.fromJsonTyped(result.toString(), BaseAddressResult.class);
                    if (addressResult != null && addressResult.getData() != null) {
                        // Computed only from the first reply. For example, a count of "25" gives
                        // ceil(25 / 10.0) = 3 pages. A count of 0 leaves the total at 0, so the
                        // next reply computes it again.
                        if (addressTotalPages == 0) {
                            addressTotalPages = (int) Math.ceil(Integer.valueOf(addressResult.getData().getCount()) / pageSize);
                        }

                        // The save runs asynchronously, and its completion is observed on the main
                        // thread so that setProgress can update the adapter. The next page is
                        // requested only after the save finishes, so pages are written in order.
                        DbRxHelper.saveCommonAddresses(addressResult.getData().getList())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        // A failed save ends this table's sync entirely. No
                                        // further pages are requested for it.
                                        e.printStackTrace();
                                        finishSync();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // "T" marks the last page and shows 100%. Otherwise
                                        // progress is page / total. For example, page 1 of 3 is
                                        // 33.33 after setScale2(percent, 2).
                                        if ("T".equals(addressResult.getData().getIs_end())) {
                                            setProgress(addressTableName, "100%");
                                        } else {
                                            double percent = ((double) addressPage / addressTotalPages) * 100;
                                            setProgress(addressTableName, NumberUtils.setScale2(percent, 2) + "%");
                                        }

                                        // Stores the number of the page that was just saved,
                                        // before the counter moves on to the next page.
                                        LocalStore.putInt(getContext(), "syn_common_address", addressPage);
                                        addressPage++;

                                        // Only "F" continues. The last row's id becomes the cursor
                                        // for the next page, which assumes a non-empty list. Any
                                        // other value, including "T", ends the table.
                                        if ("F".equals(addressResult.getData().getIs_end())) {
                                            lastAddressId = addressResult.getData().getList().get(addressResult.getData().getList().size() - 1).getAddress_id();
                                            syncCommonAddress(lastAddressId, String.valueOf(addressPage), String.valueOf(pageSize));
                                        } else {
                                            finishSync();
                                            // The server's action time is scaled by 1000,
                                            // formatted, and stored under the key that
                                            // syncCommonAddress sends as last_time. The next sync
                                            // then asks only for changes made after this point.
                                            long time = Long.parseLong(addressResult.getAction_time()) * 1000;
                                            String tmpTimeStr = DateUtil.format(time, "yyyy-MM-dd HH:mm:ss");
                                            LocalStore.put(getContext(), "synCommonAddress", tmpTimeStr);
                                        }
                                    }
                                });
                    } else {
                        finishSync();
                    }
                    break;
                case 2005:
                    final BaseClientResult clientResult = JsonUtils.fromJsonTyped(result.toString(), BaseClientResult.class);
                    if (clientResult != null && clientResult.getData() != null) {

                        // Same rule as for addresses: the page count is fixed by the first reply
                        // that reports a count, and later pages reuse it for the percentage.
                        if (clientTotalPages == 0) {
                            clientTotalPages = (int) Math.ceil(Integer.valueOf(clientResult.getData().getCount()) / pageSize);
                        }

                        // Rows the server reports as deleted are cleared by a separate async call
                        // that is not waited for, so it can run alongside the save below.
                        String deleteStr = clientResult.getData().getDelete_str();
                        if (!StringUtils.isEmpty(deleteStr)) {
                            DbRxHelper.clearByKeyAsync(deleteStr);
                        }

                        DbRxHelper.saveClients(clientResult.getData().getList())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        e.printStackTrace();
                                        finishSync();
                                    }

                                    @Override
                                    public void onComplete() {
                                        if ("T".equals(clientResult.getData().getIs_end())) {
                                            setProgress(clientTableName, "100%");
                                        } else {
                                            double percent = ((double) clientPage / clientTotalPages) * 100;
                                            setProgress(clientTableName, NumberUtils.setScale2(percent, 2) + "%");
                                        }

                                        LocalStore.putInt(getContext(), "syn_base_client", clientPage);
                                        clientPage++;

                                        if ("F".equals(clientResult.getData().getIs_end())) {
                                            lastClientId = clientResult.getData().getList().get(clientResult.getData().getList().size() - 1).getBase_client_id();
                                            syncBaseClient(lastClientId, String.valueOf(clientPage), String.valueOf(pageSize));
                                        } else {
                                            finishSync();
                                            long time = Long.parseLong(clientResult.getAction_time()) * 1000;
                                            String tmpTimeStr = DateUtil.format(time, "yyyy-MM-dd HH:mm:ss");
                                            LocalStore.put(getContext(), "synBaseClient", tmpTimeStr);
                                        }
                                    }
                                });
                    } else {
                        finishSync();
                    }
                    break;
                case 2003:
                    // Categories arrive in one unpaged reply. A successful save goes straight to
                    // 100% and ends the table.
                    MBaseCategoryResult categoryResult = JsonUtils.fromJsonTyped(result.toString(), MBaseCategoryResult.class);
                    if (categoryResult != null && categoryResult.getData() != null) {
                        DbRxHelper.saveCategories(categoryResult.getData().getList())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        e.printStackTrace();
                                        finishSync();
                                    }

                                    @Override
                                    public void onComplete() {
                                        setProgress(categoryTableName, "100%");
                                        finishSync();
                                    }
                                });
                    } else {
                        finishSync();
                    }
                    break;
                case 2004:
                    final BasePriceResult priceResult = JsonUtils.fromJsonTyped(result.toString(), BasePriceResult.class);
                    if (priceResult != null && priceResult.getData() != null) {

                        // An empty price count is treated as "0", which gives 0 pages. The guard
                        // then lets a later reply set the total.
                        if (priceTotalPages == 0) {
                            String count = priceResult.getData().getCount();
                            if (TextUtils.isEmpty(count)) {
                                count = "0";
                            }

                            priceTotalPages = (int) Math.ceil(Integer.valueOf(count) / pageSize);
                        }

                        // Price deletions go through deleteByKeyAsync and start before the save
                        // without being awaited. The goods and client tables use their own
                        // DbRxHelper methods for this.
                        String deleteStr = priceResult.getData().getDelete_str();
                        if (!StringUtils.isEmpty(deleteStr)) {
                            DbRxHelper.deleteByKeyAsync(deleteStr);
                        }

                        DbRxHelper.saveGoodsPrices(priceResult.getData().getList())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        e.printStackTrace();
                                        finishSync();
                                    }

                                    @Override
                                    public void onComplete() {
                                        if ("T".equals(priceResult.getData().getIs_end())) {
                                            setProgress(priceTableName, "100%");
                                        } else {
                                            double percent = ((double) pricePage / priceTotalPages) * 100;
                                            setProgress(priceTableName, NumberUtils.setScale2(percent, 2) + "%");
                                        }

                                        LocalStore.putInt(getContext(), "syn_base_goods_price", pricePage);
                                        pricePage++;

                                        if ("F".equals(priceResult.getData().getIs_end())) {
                                            lastPriceId = priceResult.getData().getList().get(priceResult.getData().getList().size() - 1).getPrice_id();
                                            syncBaseGoodsPrice(lastPriceId, String.valueOf(pricePage), String.valueOf(pageSize));
                                        } else {
                                            finishSync();
                                            long time = Long.parseLong(priceResult.getAction_time()) * 1000;
                                            String tmpTimeStr = DateUtil.format(time, "yyyy-MM-dd HH:mm:ss");
                                            LocalStore.put(getContext(), "synBaseGoodsPrice", tmpTimeStr);
                                        }
                                    }
                                });
                    } else {
                        finishSync();
                    }
                    break;
                case 2002:
                    final SynDataResult synDataResult = JsonUtils.fromJsonTyped(result.toString(), SynDataResult.class);
                    if (synDataResult != null && synDataResult.getData() != null) {

                        // Goods follow the same flow as prices: fix the page count, start
                        // deletions, save, then either request the next page from the last
                        // goods_id or record the action time under "synBaseGoods".
                        if (goodsTotalPages == 0) {
                            goodsTotalPages = (int) Math.ceil(Integer.valueOf(synDataResult.getData().getCount()) / pageSize);
                        }

                        // Deleted goods keys are removed asynchronously, in parallel with the
                        // goods save.
                        String deleteStr = synDataResult.getData().getDelete_str();
                        if (!StringUtils.isEmpty(deleteStr)) {
                            DbRxHelper.removeByKeyAsync(deleteStr);
                        }

                        DbRxHelper.saveGoods(synDataResult.getData().getList())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        e.printStackTrace();
                                        finishSync();
                                    }

                                    @Override
                                    public void onComplete() {
                                        if ("T".equals(synDataResult.getData().getIs_end())) {
                                            setProgress(goodsTableName, "100%");
                                        } else {
                                            double percent = ((double) goodsPage / goodsTotalPages) * 100;
                                            setProgress(goodsTableName, NumberUtils.setScale2(percent, 2) + "%");
                                        }
                                        LocalStore.putInt(getContext(), "syn_base_goods", goodsPage);
                                        goodsPage++;
                                        if ("F".equals(synDataResult.getData().getIs_end())) {
                                            lastGoodsId = synDataResult.getData().getList().get(synDataResult.getData().getList().size() - 1).getGoods_id();
                                            syncBaseGoods(lastGoodsId, String.valueOf(goodsPage), String.valueOf(pageSize));
                                        } else {
                                            finishSync();
                                            long time = Long.parseLong(synDataResult.getAction_time()) * 1000;
                                            String tmpTimeStr = DateUtil.format(time, "yyyy-MM-dd HH:mm:ss");
                                            LocalStore.put(getContext(), "synBaseGoods", tmpTimeStr);
                                        }
                                    }
                                });
                    } else {
                        finishSync();
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int methodCode, Object result) {
            // 请求失败时重新请求当前页
            switch (methodCode) {
                case 2002:
                    syncBaseGoods(lastGoodsId, String.valueOf(goodsPage), String.valueOf(pageSize));
                    break;
                case 2003:
                    syncCategory();
                    break;
                case 2004:
                    syncBaseGoodsPrice(lastPriceId, String.valueOf(pricePage), String.valueOf(pageSize));
                    break;
                case 2005:
                    syncBaseClient(lastClientId, String.valueOf(clientPage), String.valueOf(pageSize));
                    break;
                case 2006:
                    syncCommonAddress(lastAddressId, String.valueOf(addressPage), String.valueOf(pageSize));
                    break;
            }
        }
    };

    /**
     * Builds the address page request. last_time is empty until a previous sync has finished this
     * table and stored the server's action time.
     */
    private void syncCommonAddress(String lastId, String page, String count) {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey",AppUtils.deviceId);
        params.put("page", page);
        params.put("step", count);
        params.put("last_id", lastId);
        params.put("last_time", LocalStore.getString(getContext(), "synCommonAddress"));

        // The inner parameters are JSON-encoded into "val", while "c" and "a" name the server's
        // controller and action. The four paged methods and the category method all use this same
        // envelope.
        Map<String, String> paramRequest = new HashMap<>();
        paramRequest.put("c", "SynManager");
        paramRequest.put("a", "synCommonAddress");
        paramRequest.put("val", JsonUtils.mapToJson(params));

        // The request code given here is what networkSuccess and networkFailure switch on to find
        // the handler.
        ZenviDexNet.doPost(getContext(), listener, url, 2006, paramRequest);
    }

    /**
     * 同步分类
     */
    private void syncCategory() {
        // Sends only the device key, with no paging or last_time, so categories are always fetched
        // whole.
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey",AppUtils.deviceId);

        Map<String, String> paramRequest = new HashMap<>();
        paramRequest.put("c", "SynManager");
        paramRequest.put("a", "synBaseCategory");
        paramRequest.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPost(getContext(), listener, url, 2003, paramRequest);
    }

    /**
     * Same request shape as addresses. Client replies arrive under their own request code, and the
     * incremental timestamp key is "synBaseClient".
     */
    private void syncBaseClient(String lastId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey",AppUtils.deviceId);
        params.put("page", page);
        params.put("step", step);
        params.put("last_id", lastId);
        params.put("last_time", LocalStore.getString(getContext(), "synBaseClient"));

        Map<String, String> paramRequest = new HashMap<>();
        paramRequest.put("c", "SynManager");
        paramRequest.put("a", "synBaseClient");
        paramRequest.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPost(getContext(), listener, url, 2005, paramRequest);
    }

    /**
     * 同步商品信息
     */
    private void syncBaseGoods(String lastId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey",AppUtils.deviceId);
        params.put("page", page);
        params.put("step", step);
        params.put("last_id", lastId);
        params.put("last_time", LocalStore.getString(getContext(), "synBaseGoods"));

        Map<String, String> paramRequest = new HashMap<>();
        paramRequest.put("c", "SynManager");
        paramRequest.put("a", "synBaseGoods");
        paramRequest.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPost(getContext(), listener, url, 2002, paramRequest);
    }

    /**
     * The price request. last_id carries the price_id of the previous page's last row.
     */
    private void syncBaseGoodsPrice(String lastId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey",AppUtils.deviceId);
        params.put("page", page);
        params.put("step", step);
        params.put("last_id", lastId);
        params.put("last_time", LocalStore.getString(getContext(), "synBaseGoodsPrice"));

        Map<String, String> paramRequest = new HashMap<>();
        paramRequest.put("c", "SynManager");
        paramRequest.put("a", "synBaseGoodsPrice");
        paramRequest.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPost(getContext(), listener, url, 2004, paramRequest);
    }

    /**
     * Builds a row for the table and maps the table name to its display title from string
     * resources. A name outside the five constants would get a null title. addItem then either
     * inserts the row or updates its progress.
     */
    private void setProgress(String tableName, String progress) {
        String name = null;
        SyncItem item = new SyncItem();
        item.tableName = tableName;
        item.progress = progress;
        // A switch on String needs compile-time constants as case labels, and the final fields
        // initialised with literals qualify.
        switch (tableName) {
            case goodsTableName:
                name = AppUtils.appContext.getString(R.string.shangpintongbu_ali);
                break;
            case priceTableName:
                name = AppUtils.appContext.getString(R.string.jiagetongbu_ryq);
                break;
            case categoryTableName:
                name = AppUtils.appContext.getString(R.string.fenleitongbu_j3x);
                break;
            case clientTableName:
                name = AppUtils.appContext.getString(R.string.kehutongbu_gvj);
                break;
            case addressTableName:
                name = AppUtils.appContext.getString(R.string.dizhitongbu_won);
                break;
        }
        item.title = name;
        addItem(item);
    }

    /**
     * Keeps one row per table. A repeated table name only replaces that row's progress, so the
     * first-added title and position stay.
     */
    private void addItem(SyncItem item) {
        boolean found = false;
        for (SyncItem it : items) {
            // Matching is by reference. Every caller passes one of the five constant fields, which
            // are the same interned literal objects each time.
            if (it.tableName == item.tableName) {
                found = true;
                it.progress = item.progress;
                break;
            }
        }
        if (!found) {
            items.add(item);
        }
        // Refreshes the list on every update. This runs on the main thread because all callers are
        // there.
        adapter.notifyDataSetChanged();
    }

    /**
     * A mutable row model: the table key used for matching, the displayed title, and a progress
     * text such as "33.33%".
     */
    private static class SyncItem {
        public String tableName;
        public String title;
        public String progress;
    }

    /**
     * Reads the dialog's items list directly, so it reflects whatever addItem last changed after
     * notifyDataSetChanged.
     */
    private class SyncAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and both text views are rewritten on every call, so no
            // stale text carries over.
            View result = convertView;
            if (result == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                result = inflater.inflate(R.layout.item_synchronazied_conmtent_layout, null, false);
            }
            TextView tvKey = (TextView) result.findViewById(R.id.key);
            TextView tvValue = (TextView) result.findViewById(R.id.value);
            SyncItem item = items.get(position);
            String k = item.title;
            // The title gets a trailing "..." and the progress text is shown as built by
            // setProgress.
            tvKey.setText(k + "...");
            tvValue.setText(item.progress);
            return result;
        }
    }

}
