/*
 * Builds the manager home screen: today's sales figures, a flipping list of system notices, badge
 * counts on four pending-order shortcuts, and a grid of quick-menu buttons the user is allowed to
 * use. Data comes from five POST requests whose replies all arrive in networkSuccess, told apart
 * by their request codes 103, 104, 105, 702 and 608. The privileges reply (105) must come first in
 * practice, because it stores the permission rules that the standby-events request and the role
 * check both read. The role itself arrives separately through an EventBus map, so applyUserRole
 * runs from both paths and only acts once both inputs exist. Pull-to-refresh reruns the whole
 * load, and every reply or failure stops the refresh spinner.
 */
package rs.dhb.manager.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.model.MessageDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.UpdateDialog;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.manager.helper.JumpHelper;
import app.manager.common.helper.LiveHelper;
import app.manager.common.helper.PermissionHelper;
import app.manager.helper.RouteNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import rs.dhb.manager.adapter.CommonButtonAdapter;
import rs.dhb.manager.home.model.CustomerDataResult;
import rs.dhb.manager.home.model.PrivilegesModelResult;
import rs.dhb.manager.home.model.WaitOfficeDataResult;

/**
 * Implements NetworkCallback so this fragment receives the replies of the requests it sends with
 * itself as the callback.
 */
public class MNewHomeFragment extends DHBFragment implements NetworkCallback {
    @BindView(R.id.tv_title_today_order_num)
    TextView tv_title_today_order_num;
    @BindView(R.id.tv_num_today_order_amount)
    TextView tv_num_today_order_amount;
    @BindView(R.id.tv_title_today_refund_amount)
    TextView tv_title_today_refund_amount;
    @BindView(R.id.tv_title_today_refund_amount_num)
    TextView tv_title_today_refund_amount_num;
    @BindView(R.id.tv_title_active_customer)
    TextView tv_title_active_customer;
    @BindView(R.id.tv_title_active_customer_num)
    TextView tv_title_active_customer_num;
    @BindView(R.id.tv_num_today_payment_amount)
    TextView tv_num_today_payment_amount;
    @BindView(R.id.notice_layout)
    LinearLayout noticeLayout;
    @BindView(R.id.view_flipper_notice)
    ViewFlipper mFlipperNotice;
    @BindView(R.id.home_notice_more_tv)
    ImageView home_notice_more_tv;
    @BindView(R.id.image_mhome_icon_receipt)
    FrameLayout image_mhome_icon_receipt;
    @BindView(R.id.image_mhome_icon_ship)
    FrameLayout image_mhome_icon_ship;
    @BindView(R.id.image_mhome_icon_out)
    FrameLayout image_mhome_icon_out;
    @BindView(R.id.image_mhome_icon_order)
    FrameLayout image_mhome_icon_order;

    @BindView(R.id.rl_feedback_suggestion)
    View rl_feedback_suggestion;
    @BindView(R.id.rl_placard)
    View rl_placard;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;


    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.line_bg1)
    View topLine;

    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;

    @BindView(R.id.id_standby_events_view)
    View mStandbyEventsView;

    @BindView(R.id.live_show)
    ImageView liveShowBannerImg;
    private CommonButtonAdapter categoryAdapter;

    @BindView(R.id.id_standby_events_lineview)
    View mStandbyEventsLineView;
    /**
     * Static, so the role is shared by every instance of this fragment and outlives any single
     * one; showCustomerData reads it to choose which labels and numbers to show.
     */
    private static String managerRole;
    /**
     * Map last posted through EventBus to onMainEvent; applyUserRole reads the role from it and
     * does nothing while it is still null.
     */
    private Map<String, String> eventParams;
    /**
     * Permission rules from the privileges reply; loadStandbyEvents and applyUserRole check them
     * before sending their requests.
     */
    private ArrayList<PrivilegesModelResult.AllPermission> rules;
    private List<PrivilegesModelResult.CommonButtonModel> commonButtonList;
    /**
     * Kept so showUpdateDialog can skip building a new dialog while one is already on screen.
     */
    private UpdateDialog updateDialog;
    @BindView(R.id.top_data_collection_layout)
    FrameLayout topDataLayout;
    /**
     * Default download address, replaced by the reply's package_url in checkUpdate before the
     * dialog can start a download.
     */
    private String apkUrl = "https://mobile.example/app/client.apk";
    /**
     * Latest upgrade info from the 608 reply, set by onUpdateInfo and read by checkUpdate and
     * showUpdateDialog.
     */
    private UpdateDHBResult.UpdateDHBData updateData;

    /**
     * 根据用户公司设置过滤首页快捷菜单
     */
    private List<PrivilegesModelResult.CommonButtonModel> filterButtons(List<PrivilegesModelResult.CommonButtonModel> originalList) {
        // Always returns a new list, empty when the input is null, so callers can pass the result
        // straight to showCategoryButtons.
        List<PrivilegesModelResult.CommonButtonModel> filterList = new ArrayList<>();
        if (originalList == null) {
            return filterList;
        }
        for (PrivilegesModelResult.CommonButtonModel item : originalList) {
            // Each item is handled inside its own try, so an item that throws, such as a null
            // entry, is only dropped and the rest of the list is still filtered.
            try {
                // The match is the literal route containing the key, so a key of exactly
                // "/m/order/valet" matches; that button is kept only when offline ordering is
                // enabled in the company config.
                if (!TextUtils.isEmpty(item.getKey()) && "/m/order/valet".contains(item.getKey())) {
                    if (ConfigHelper.checkOrderOffLine()) {
                        filterList.add(item);
                    }
                    // continue stops a matched item from also reaching the unconditional add
                    // below, which would let it in even when its config check failed.
                    continue;
                } else if (!TextUtils.isEmpty(item.getKey()) && "/m/order/online".contains(item.getKey())) {
                    if (ConfigHelper.checkOrderOnLine()) {
                        filterList.add(item);
                    }
                    continue;
                } else if (!TextUtils.isEmpty(item.getKey()) && "/m/client/kqhb".contains(item.getKey())) {
                    continue;
                }
                filterList.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterList;
    }


    public static MNewHomeFragment newInstance() {
        MNewHomeFragment fragment = new MNewHomeFragment();
        return fragment;
    }

    /**
     * Draws a numeric badge on one pending-order shortcut and wires its click to open the stock
     * order list filtered by the reply's parameters. A value of "5" gives a badge of 5; a null
     * status, a non-numeric value or "0" all give 0, which takes the removal branch instead of
     * drawing a badge.
     */
    private void setupBadge(int fontsize, int backgroundColor, int textColor, final FrameLayout view, final WaitOfficeDataResult.WaitOfficeModel status, final String title) {
        // Returns before anything else when the fragment is detached, because QBadgeView needs an
        // activity context.
        if (getActivity() == null) return;
        int badgeNum = status != null && StringUtils.isNumeric(status.getValue()) ? Integer.parseInt(status.getValue()) : 0;
        if (badgeNum != 0) {
            new QBadgeView(getActivity())
                    .bindTarget(view)
                    .setBadgeNumber(badgeNum)
                    .setBadgeTextSize(fontsize, false)
                    .setBadgeTextColor(textColor)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setGravityOffset(0, -2, true)
                    .setBadgePadding(4, true)
                    .setShowShadow(false)
                    .setExactMode(true)
                    .setBadgeBackgroundColor(backgroundColor);
        } else {
            // With no count to show, badge views left from an earlier load are searched for among
            // the shortcut's siblings and removed, so a refreshed zero count clears the old badge.
            for (int j = ((ViewGroup) view.getParent()).getChildCount(); j > 0; --j) {
                View temp = ((ViewGroup) view.getParent()).getChildAt(j);
                if (temp instanceof QBadgeView) {
                    ((ViewGroup) view.getParent()).removeView(temp);
                }
            }
        }

        // The listener is set even when the count is zero, so the shortcut still opens its list;
        // it does nothing only when status is null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status != null) {
                    WaitOfficeDataResult.Param param = status.getParam();
                    Bundle bundle = new Bundle();
                    // Order status wins over settle status: when both are present only order_type
                    // is put in the bundle.
                    if (param != null && !TextUtils.isEmpty(param.getStatus())) {
                        bundle.putString("order_type", param.getStatus());
                    } else if (param != null && !TextUtils.isEmpty(param.getSettle_status())) {
                        bundle.putString("pay_status", param.getSettle_status());
                    }
                    if (param != null && !TextUtils.isEmpty(param.getStart_time())) {
                        bundle.putString("start_time", param.getStart_time());
                    }
                    if (param != null && !TextUtils.isEmpty(param.getStop_time())) {
                        bundle.putString("stop_time", param.getStop_time());
                    }
                    // The title passed in by showWaitOfficeBadges becomes the title of the opened
                    // list screen.
                    bundle.putString("title", title);
                    RouteNavigator.navigate("/m/order/stock", bundle);
                }
            }
        });
    }

    /**
     * Routes one quick-menu button. Checks run in a fixed order, stock list, IM, mini program,
     * webview, offline route and finally plain navigation, and the first match returns, so a route
     * that fits several cases takes the earliest.
     */
    private void handleButtonClick(PrivilegesModelResult.CommonButtonModel item) {
        String originalRoute = item.getKey();
        // A button with no key shows a toast and opens nothing.
        if (TextUtils.isEmpty(originalRoute)) {
            ToastUtil.showToast(getActivity(), "路由为空");
            return;
        }
        // Routes are normalised to start with a slash before any comparison, so a key of
        // "m/order/stock" matches the stock case below.
        String route = RouteNavigator.ensureLeadingSlash(originalRoute);
        if ("/m/order/stock".equals(route)) {
            // The button's param is parsed into a bundle; its "status" entry is copied to
            // "order_type", the key the stock list reads in setupBadge's clicks too, and the
            // button's alias becomes the title.
            Bundle bundle = RouteNavigator.parseBundle(item.getParam());
            if (bundle != null) {
                bundle.putString("order_type", bundle.getString("status"));
                bundle.putString("title", item.getAlias());
            }
            RouteNavigator.navigate(route, bundle);
            return;
        }
        if ("/m/message/im".equals(route)) {
            // Navigation to the IM screen happens only inside the callback of requestImPermission,
            // with client set to 1.
            requestImPermission(granted -> {
                Bundle bundle = new Bundle();
                bundle.putInt("client", 1);
                RouteNavigator.navigate(route, bundle);
            });
            return;
        }
        if ("/m/client/kqhb".contains(route)) {
            // Opens a WeChat mini program through the Open SDK using the app's registered WeChat
            // app id; miniprogramType 0 selects the release build.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), DhbApplication.wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "MINI_PROGRAM_ORIGINAL_ID";
            //可选打开 开发版，体验版和正式版
            req.miniprogramType = 0;
            api.sendReq(req);
            return;
        }
        // For a route containing "webview:", openWebView opens the part after that marker as a
        // page.
        if (route.contains("webview:")) {
            openWebView(route);
            return;
        }
        // JumpHelper gets a chance to handle the route first; when it returns true, the generic
        // navigation below is skipped.
        if (JumpHelper.handleOfflineRoute(getContext(), route)) {
            return;
        }
        RouteNavigator.navigate(route, null);
    }

    /**
     * Compares the installed build number with the server's version code. With build 120 and
     * version_code "121", 120 >= 121.0 is false, so the package URL is stored and the dialog
     * shown; with "120" or lower nothing happens.
     */
    private void checkUpdate() {
        if (updateData == null || getContext() == null) return;
        String versionCode = updateData.getVersion_code();

        if (AppUtils.getBuildNumber() >= NumberUtils.parseDouble(versionCode)) {//当前版本号 >= 更新版本号，无需更新
            return;
        }
        apkUrl = updateData.getPackage_url();
        showUpdateDialog();
    }

    private void showCategoryButtons(List<PrivilegesModelResult.CommonButtonModel> buttons) {
        // An empty or null list hides the divider above the grid (8 is View.GONE) and leaves any
        // adapter as it was.
        if (buttons == null || buttons.size() == 0) {
            CommonUtil.setViewVisible(8, mLine2);
            return;
        }
        CommonUtil.setViewVisible(View.VISIBLE, mLine2);
        //分类按钮
        mRvCategory.setLayoutManager(new DHBGridLayoutManager(getActivity(), 4));
        // The adapter is created and attached only once; later calls replace its data in place and
        // notify it, so the RecyclerView is not given a new adapter on refresh.
        if (categoryAdapter == null) {
            categoryAdapter = new CommonButtonAdapter(buttons);
            categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (buttons != null && buttons.get(position) != null) {
                        // The valet-order button shows the activity's system dialog instead of
                        // navigating, but only when the host activity's system info carries a
                        // dialog with a type; otherwise it goes through handleButtonClick like any
                        // other button.
                        if (!TextUtils.isEmpty(buttons.get(position).getKey()) && "/m/order/valet".contains(buttons.get(position).getKey()) && getActivity() != null && MHomeActivity.managerSystemInfo != null
                                && MHomeActivity.managerSystemInfo.getDialog() != null && MHomeActivity.managerSystemInfo.getDialog().getDialog_type() != null) {
                            ((MHomeActivity) getActivity()).showSystemDialog();
                        } else {
                            handleButtonClick(buttons.get(position));
                        }
                    }
                }
            });
            mRvCategory.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.getData().clear();
            categoryAdapter.getData().addAll(buttons);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the three independent requests of a full load; the standby-events and customer-data
     * requests follow later from the privileges reply.
     */
    private void loadAllData() {
        loadPrivileges();
        loadSystemMessages();
        checkAppUpgrade();
    }

    private void initListeners() {
        rl_feedback_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.navigate("/m/suggestion/fadeback", null);
            }
        });
        rl_placard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteNavigator.navigate("/m/message/company_placard", null);
            }
        });
        liveShowBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveHelper.openLiveShow(getContext());
            }
        });
        // Only pull-down refresh is used; load-more is turned off because the home page has no
        // paging.
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 下拉刷新时重新加载首页数据
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                MNewHomeFragment.this.loadAllData();
            }

        });
    }

    /**
     * Puts badges on the four pending-order shortcuts, each with its own count from the reply and
     * the title its list screen will show.
     */
    private void showWaitOfficeBadges(WaitOfficeDataResult.WaitOfficeData data) {
        // Hard-coded defaults are used when the fragment is not added, since reading resources
        // from a detached fragment throws.
        int fontsize = 10, badgeBg = Color.parseColor("#FF4444"), fontColor = Color.parseColor("#ffffff");
        if (isAdded()) {
            fontsize = (int) getResources().getDimension(R.dimen.theme_dimes_common_10dp);
            badgeBg = getResources().getColor(R.color.theme_color_vice_red);
            fontColor = getResources().getColor(R.color.white);
        }
        setupBadge(fontsize, badgeBg, fontColor, image_mhome_icon_receipt, data.getPending_check_money(), "待确认收款订单");
        setupBadge(fontsize, badgeBg, fontColor, image_mhome_icon_ship, data.getPending_deliver(), "待发货订单");
        setupBadge(fontsize, badgeBg, fontColor, image_mhome_icon_out, data.getPending_stock(), "待出库订单");
        setupBadge(fontsize, badgeBg, fontColor, image_mhome_icon_order, data.getPending_check_order(), "待审核订单");

    }

    /**
     * Takes the text after the first "webview:" as the page address; a route with nothing after
     * the marker makes the split yield one element, the index fails, and a toast reports the path
     * error instead.
     */
    private void openWebView(String route) {
        try {
            CommonX5ManagerWebViewActivity.startWithTitle(getActivity(), "", route.split("webview:")[1], true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("跳转路径错误");
        }
    }

    /**
     * Sends request code 103 for today's customer figures; like the other loaders it wraps device
     * id, device type and app version as JSON in "val", with "c" and "a" naming the server
     * controller and action.
     */
    private void loadCustomerData() {
        String url = C.BaseUrl;
        Map<String, String> commParamsMap = new HashMap<>();
        commParamsMap.put("skey", AppUtils.deviceId);
        commParamsMap.put("device_type", C.getDeviceType());
        commParamsMap.put("current_version", AppUtils.getAppVersionTag());
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("c", "HomeManager");
        paramsMap.put("a", "myCustomer");
        paramsMap.put("val", JsonUtils.mapToJson(commParamsMap));
        ZenviDexNet.doPostWithHandleError(this, this, url, 103, paramsMap);
    }

    /**
     * Sends request code 105; its reply drives the quick-menu grid, the stored rules and, through
     * them, the standby-events and role-dependent requests.
     */
    private void loadPrivileges() {
        String url = C.BaseUrl;
        Map<String, String> commParamsMap = new HashMap<>();
        commParamsMap.put("skey", AppUtils.deviceId);
        commParamsMap.put("device_type", C.getDeviceType());
        commParamsMap.put("current_version", AppUtils.getAppVersionTag());
        Map<String, String> paramsMap = new HashMap();

        paramsMap.put("c", "Manager");
        paramsMap.put("a", "getPrivileges");
        paramsMap.put("val", JsonUtils.mapToJson(commParamsMap));
        ZenviDexNet.doPostWithHandleError(this, this, url, 105, paramsMap);
    }

    /**
     * Public entry so other screens can ask for the quick menu and rules to be reloaded without a
     * full refresh.
     */
    public void reloadPrivileges() {
        loadPrivileges();
    }

    /**
     * Sends request code 702 for the system notices, asking for page 1 with a step of 10, after
     * showing a loading dialog.
     */
    private void loadSystemMessages() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> commParamsMap = new HashMap<>();
        commParamsMap.put("skey", AppUtils.deviceId);
        commParamsMap.put("step", String.valueOf(10));
        commParamsMap.put("page", String.valueOf(1));
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("c", "MsgManager");
        paramsMap.put("a", "msgSystemList");
        paramsMap.put("val", JsonUtils.mapToJson(commParamsMap));
        // Unlike the other loaders this overload is not given the fragment as callback context in
        // a second argument.
        ZenviDexNet.doPostWithHandleError(this, url, 702, paramsMap);
    }


    /**
     * Sends request code 608; besides the common fields it adds the app type so the server can
     * return the matching package.
     */
    private void checkAppUpgrade() {
        String url = C.BaseUrl;

        Map<String, String> commParamsMap = new HashMap<>();
        commParamsMap.put("skey", AppUtils.deviceId);
        commParamsMap.put("device_type", C.getDeviceType());
        commParamsMap.put("current_version", AppUtils.getAppVersionTag());
        commParamsMap.put("app_type", C.getAppType());

        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "getUpgradeInfo");
        paramsMap.put("val", JsonUtils.mapToJson(commParamsMap));
        ZenviDexNet.doPostWithHandleError(this, this, url, 608, paramsMap);
    }

    @Override
    public void networkFailure(int type, Object msg) {
        refreshLayout.finishRefreshing();
    }

    /**
     * Sends request code 104 for the pending-order counts, but only when the stored rules grant
     * standbyEvents under HomeManager; otherwise the whole pending section and its divider are
     * hidden.
     */
    private void loadStandbyEvents() {
        if (!PermissionHelper.hasPermission(rules, "standbyEvents", "HomeManager")) {
            mStandbyEventsView.setVisibility(View.GONE);
            mStandbyEventsLineView.setVisibility(View.GONE);
            return;
        }
        String url = C.BaseUrl;

        Map<String, String> commParamsMap = new HashMap<>();
        commParamsMap.put("skey", AppUtils.deviceId);
        commParamsMap.put("device_type", C.getDeviceType());
        commParamsMap.put("current_version", AppUtils.getAppVersionTag());

        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("c", "HomeManager");
        paramsMap.put("a", "standbyEvents");
        paramsMap.put("val", JsonUtils.mapToJson(commParamsMap));

        ZenviDexNet.doPostWithHandleError(this, this, url, 104, paramsMap);
    }


    @Override
    public void networkSuccess(int type, Object object) {

        if (type == 103) {
            CustomerDataResult resultX = (CustomerDataResult) JsonUtils.fromJson(object.toString(), CustomerDataResult.class);
            if (resultX != null && resultX.getData() != null) {
                showCustomerData(resultX.getData());
            }
        }

        if (type == 104) {
            WaitOfficeDataResult result = (WaitOfficeDataResult) JsonUtils.fromJson(object.toString(), WaitOfficeDataResult.class);
            if (result != null && result.getData() != null) {
                showWaitOfficeBadges(result.getData());
            }
        }
        if (type == 105) {
            PrivilegesModelResult resultX = (PrivilegesModelResult) JsonUtils.fromJson(object.toString(), PrivilegesModelResult.class);
            if (resultX != null && resultX.getData() != null) {

                // The grid is filled from the filtered button list before the rules are stored.
                showCategoryButtons(filterButtons(resultX.getData().getHasPrivileCommonButtonList()));

                // Rules must be stored before the two calls below, since both read them to decide
                // whether to send their requests.
                this.rules = resultX.getData().getRules();
                loadStandbyEvents();
                applyUserRole();
            }
        }
        if (type == 702) {
            MessageDetailResult messageResult = (MessageDetailResult) JsonUtils.fromJson(object.toString(), MessageDetailResult.class);
            if (messageResult != null && messageResult.getData() != null) {
                // getData() is checked for null here, like the other replies.
                showNotices(messageResult.getData().getMsgSystem());
            }
        }
        if (type == 608) {
            UpdateDHBResult resultX = (UpdateDHBResult) JsonUtils.fromJson(object.toString(), UpdateDHBResult.class);
            if (resultX != null && resultX.getData() != null) {
                onUpdateInfo(resultX.getData());
            }
        }
        // Runs after every reply type, so the spinner stops when whichever reply comes back.
        refreshLayout.finishRefreshing();
    }

    /**
     * Shows or hides the top sales block and loads its data. It is called both from the privileges
     * reply and from the EventBus event, and returns early until the event map has arrived and
     * holds a non-empty role under "manager_rose".
     */
    private void applyUserRole() {
        if (eventParams == null) {
            return;
        }
        String role = eventParams.get("manager_rose");
        // The role is stored in the static field before the empty checks, so a missing role also
        // clears any earlier one to null.
        managerRole = role;
        if (managerRole == null) {
            return;
        }
        if (TextUtils.isEmpty(managerRole)) {
            return;
        }
        boolean rolePermission = PermissionHelper.hasRolePermission();
        boolean customerPermission = PermissionHelper.hasPermission(rules, "myCustomer", "HomeManager");
        // The top block needs both the role-level permission and myCustomer under HomeManager; if
        // either is missing it is hidden and request 103 is not sent.
        boolean showTopData = rolePermission && customerPermission;
        setTopDataVisible(showTopData);
        if (showTopData) {
            loadCustomerData();
        }
    }

    /**
     * Fills the top block. Payment, order amount and order count are shown for every role; the two
     * remaining figures depend on the role, and for any role other than boss, indoorwork or
     * salesman their labels and numbers stay as the layout set them.
     */
    private void showCustomerData(CustomerDataResult.CustomerData customerData) {
        tv_num_today_payment_amount.setText(customerData.getToday_pay_money());
        tv_num_today_order_amount.setText(customerData.getToday_order_money());
        tv_title_today_order_num.setText(customerData.getToday_order_number());
        if ("boss".equals(managerRole) || "indoorwork".equals(managerRole)) {
            //老板或内勤登陆
            tv_title_active_customer.setText("活跃客户");
            tv_title_today_refund_amount.setText("今日退款金额");
            // Empty values fall back to "0" customers and "0.00" refund so the boss and office
            // views never show a blank figure.
            tv_title_active_customer_num.setText(StringUtils.isEmpty(customerData.getActive_customer()) ? "0" : customerData.getActive_customer());
            tv_title_today_refund_amount_num.setText(StringUtils.isEmpty(customerData.getReturn_money()) ? "0.00" : customerData.getReturn_money());
        } else if ("salesman".equals(managerRole)) {
            //业务员登陆
            tv_title_active_customer.setText("本月提成");
            tv_title_today_refund_amount.setText("累计提成");
            tv_title_active_customer_num.setText(customerData.getCommission_by_month());
            tv_title_today_refund_amount_num.setText(customerData.getCommission_by_total());
        }
    }

    public void onPermissionsGranted(String[] permissions) {

    }

    /**
     * Builds the text map the dialog shows, including the force flag, then shows a new dialog only
     * when none is visible, so repeated 608 replies, for example on refresh, do not stack dialogs.
     */
    private void showUpdateDialog() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("version", updateData.getVersion());
        dataMap.put("size", updateData.getPackage_size());
        dataMap.put("content", updateData.getUpdate_content());
        dataMap.put("force", updateData.getIs_force_update());
        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog
                    = new UpdateDialog(getContext(),
                    R.style.Translucent_NoTitle,
                    new ResultCallback() {
                        @Override
                        public void callBack(int code, Object object) {
                            // Confirming in the dialog opens the download dialog with the current
                            // apkUrl, which checkUpdate has already set from the reply.
                            new DHBDownloadDialog(getActivity(), apkUrl, R.style.Translucent_NoTitle).show();
                        }
                    }, dataMap);
            updateDialog.applyWindowStyle(R.style.dialog_up_anim);
            updateDialog.show();
        }
    }

    /**
     * Rebuilds the notice flipper from the message list, or hides the notice row and its divider
     * when the list is null or empty.
     */
    public void showNotices(List<MessageDetailResult.MessageDetails> msgSystem) {
        if (msgSystem == null || msgSystem.size() == 0) {
            CommonUtil.setViewVisible(8, noticeLayout, mLine1);
            return;
        }
        // Old children are removed first so a refresh does not append the same notices again.
        mFlipperNotice.removeAllViews();
        CommonUtil.setViewVisible(View.VISIBLE, noticeLayout, mLine1);
        ViewGroup.LayoutParams layoutParams;
        // One LayoutParams object is shared by every notice TextView; each row fills the width and
        // wraps its height.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (MessageDetailResult.MessageDetails message : msgSystem) {
            TextView textView = new TextView(getActivity());
            textView.setText(message.getDocument_title());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_24_dip));
            textView.setTextColor(CommonUtil.getColor(R.color.new_black_text_color4));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "system");
                    // Each row opens its own notice by passing that message's notice id to the
                    // detail screen.
                    bundle.putString("detailItem", message.getSys_notice_id());
                    RouteNavigator.navigate("/m/message/system_detail", bundle);
                }
            });
            mFlipperNotice.addView(textView);
        }
        //公告更多
        home_notice_more_tv.setClickable(true);
        home_notice_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("a", "system");
                bundle.putString("title", getString(R.string.xitonggonggao_cfp));
                RouteNavigator.navigate("/m/message/system_placard", bundle);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params on the root are not applied from
        // a container.
        View view = inflater.inflate(R.layout.fgm_m_new_home, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy, so the fragment keeps receiving role
        // events until it is destroyed.
        EventBusHelper.register(this);
        initListeners();
        // Listeners are set before the first load so that replies arriving later find the refresh
        // layout already configured.
        loadAllData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Receives any Map<String, String> posted on the EventBus, delivered on the main thread, and
     * treats it as the role data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Map<String, String> tag) {
        this.eventParams = tag;
        applyUserRole();
    }

    /**
     * Stores the upgrade info and checks it at once, so the update dialog can appear as soon as
     * the 608 reply is handled.
     */
    public void onUpdateInfo(UpdateDHBResult.UpdateDHBData updateData) {
        this.updateData = updateData;
        checkUpdate();
    }

    /**
     * Null check guards calls made before ButterKnife has bound the views.
     */
    public void showLiveBanner() {
        if (liveShowBannerImg != null)
            liveShowBannerImg.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the top data block and its divider together; each view is null-checked so
     * calls before binding are ignored.
     */
    public void setTopDataVisible(boolean visible) {
        if (this.topDataLayout != null) {
            this.topDataLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (this.topLine != null) {
            this.topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
