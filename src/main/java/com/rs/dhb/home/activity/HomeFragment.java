/*
 * Drives the home tab of the shopping app: it binds the page's views, has HomePresenter fetch the
 * home data, and fills in banners, notices, categories, brands, filter tags, promotions, combos
 * and a paged two-column goods grid as the presenter calls back through HomeView. The first load
 * waits for the first global layout, which lets the title-bar views be measured before any data
 * arrives. goodsList, pageIndex, topicId and goodsAdapter hold the grid state between calls.
 * Pull-to-refresh clears that state and reloads the page, and load-more asks for the next page of
 * the current topic. onConfigLoaded stores a copy of the app config in DhbApplication.appConfig
 * before the steps that read it.
 */
package com.rs.dhb.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.aidl.ImLoginCallback;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.HomeComboAdapter;
import com.rs.dhb.base.adapter.homefragment.HomeBannerAdapter;
import com.rs.dhb.base.adapter.homefragment.HomeBrandAdapter;
import com.rs.dhb.base.adapter.homefragment.HomeCategoryAdapter;
import com.rs.dhb.base.adapter.homefragment.HomePromotionAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeMultiResult;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.homepage.presenter.HomePresenter;
import com.rs.dhb.homepage.view.HomeView;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.ADActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.activity.DetailMessageActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.umengpush.PushManager;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.IMHelper;
import com.rs.dhb.utils.IntResultCallback;
import com.rs.dhb.view.CodeInputDialog;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.DiscountsDialog;
import com.rs.dhb.view.HomeScrollView;
import com.rs.dhb.view.MyLinePagerIndicator;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.UpdateDialog;
import com.rs.dhb.view.WebPushDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.rs.dhb.view.magicviewpager.AutoScrollViewPager;
import com.rs.dhb.view.other.GridItemDecoration2;
import com.rs.dhb.view.other.HomeBrandGridItemDecoration;
import com.rs.dhb.view.textview.mSimplePagerTitleView;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.broadcast.BroadcastHelper;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;

import data.dhb.db.PackageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends DHBFragment implements HomeView {
    /**
     * Page name passed to MobclickAgent in onResume and onPause, and it must be the same string in
     * both calls so the page start and page end events match.
     */
    public static final String FRAGMENT_TAG = "HomeFragment";

    /**
     * Auto-scrolling banner pager. showBanners adds an extra page at each end that copies the far
     * end, so the pager can wrap around.
     */
    @BindView(R.id.fgm_goods_act)
    AutoScrollViewPager vpBanner;
    @BindView(R.id.rv_goods)
    RecyclerView mRvGoods;
    @BindView(R.id.view_flipper_notice)
    ViewFlipper mFlipperNotice;
    @BindView(R.id.home_notice_more_tv)
    TextView mTvNoticeMore;
    @BindView(R.id.back_top)
    ImageView mIvBackTop;
    @BindView(R.id.home_sv)
    HomeScrollView scrollView;
    @BindView(R.id.home_sch_sch)
    FrameLayout mSearchLayout;
    @BindView(R.id.ll_tab)
    LinearLayout mLlTab;
    @BindView(R.id.tab_layout_goods_float)
    TabLayout mTabLayoutGoodsFloat;
    /**
     * Used as the hook for the one-time first-layout listener in initViews, and it is cast to
     * ViewGroup as the parent for the IM icon in initIm.
     */
    @BindView(R.id.rootView)
    View rootView;
    /**
     * Taken from HomeActivity in initViews. The scroll listener compares screen positions against
     * it and against searchLayoutView.
     */
    private View navTitleView;
    private View searchLayoutView;
    @BindView(R.id.ll_float)
    LinearLayout mLlFloat;
    @BindView(R.id.home_sch_sch_hint)
    TextView mTvSearch;
    @BindView(R.id.line1)
    TextView mLine1;
    @BindView(R.id.line2)
    TextView mLine2;
    @BindView(R.id.line3)
    TextView mLine3;
    @BindView(R.id.line4)
    TextView mLine4;
    @BindView(R.id.line6)
    TextView mLine6;
    /**
     * Made visible only when showHomeBottom receives a page marked as the end, and it is the same
     * test that turns load-more off.
     */
    @BindView(R.id.line_bottom)
    LinearLayout mLineBottom;
    /**
     * Serves two actions. A pull runs resetAndReload, and load-more asks for the page after
     * pageIndex.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;
    @BindView(R.id.rv_brand)
    RecyclerView mRvBrand;
    @BindView(R.id.notice_layout)
    LinearLayout noticeLayout;
    /**
     * showFilterTags gives it exactly one LinearLayout child of tag items, which the next call
     * removes and replaces.
     */
    @BindView(R.id.h_scroll_view_filter)
    HorizontalScrollView mScrollFilter;
    @BindView(R.id.tv_name_float)
    TextView mTvNameFloat;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_category_name)
    TextView mTvCategoryName;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.rv_promotion)
    RecyclerView mRvPromotion;
    @BindView(R.id.combo_layout)
    RelativeLayout mComboLayout;
    @BindView(R.id.rv_tc)
    RecyclerView mTcRv;
    @BindView(R.id.tv_tc_all)
    TextView mTcAllBtn;
    @BindView(R.id.tv_quick_buy)
    TextView mTvQuickBuy;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    /**
     * Main tab strip. mTabLayoutGoodsFloat is the same set of topics shown in the floating bar,
     * and setupTabLayout keeps the two selections in step.
     */
    @BindView(R.id.tab_layout_goods)
    TabLayout mTabLayoutGoods;
    @BindView(R.id.indicator_banner)
    MagicIndicator mBannerIndicator;
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;

    /**
     * 广告链接
     */
    private String adUrl;
    /**
     * Kept as a field so that the close icon and the ad image listeners can dismiss the same
     * dialog. Each showAdDialog call replaces it.
     */
    private Dialog adDialog;

    /**
     * Set in onAttach by casting the host, so a host that is not a HomeActivity fails there with a
     * ClassCastException.
     */
    private HomeActivity activity;
    /**
     * Created lazily by loadHomeData. The other presenter calls here are made from HomeView
     * callbacks that the presenter itself triggers.
     */
    private HomePresenter presenter;
    private IMIconController imIconController;

    /**
     * 商品列表
     */
    private GoodsListBigImgAdapter goodsAdapter;
    /**
     * Backing list handed to GoodsListBigImgAdapter. It is changed in place and then notified, and
     * never replaced, so the adapter keeps seeing it. It may end with a placeholder item whose
     * goods_id is null, which keeps the count even for the two-column grid.
     */
    private List<GoodsItem> goodsList = new ArrayList<>(); // 商品列表

    /**
     * 当前选中的TabId
     */
    private String topicId;

    /**
     * 0 means the next showHomeBottom response is a first page and replaces the list. After each
     * page it takes the server's cpage, and load-more increments it before making the request.
     */
    private int pageIndex = 0;
    private ResultCallback2 goodsListController;

    /**
     * 推送弹框banner数据
     */
    private List<HomeTopBean.HomeTopData.BannerBean> bannerList;

    /**
     * Becomes true only through showCodeInput. Together with pushShown it gates the push banner
     * dialog, which opens at most once per fragment instance.
     */
    private boolean pushAllowed;

    private boolean pushShown;



    /**
     * Ends both the load-more and the refresh animations. Any exception from the layout is caught
     * and printed so that a stop request cannot crash the page.
     */
    @Override
    public void stopRefresh() {
        if (refreshLayout != null) {
            try {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whatever code and data the options dialog reports back, the goods grid is refreshed so that
     * it shows the result.
     */
    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData optionsData) {
        // 回调使用的
        new NewAdd2SPCDialog2(optionsData, (code, data) -> GoodsUtils.notifyRecyclerChanged(goodsAdapter), getActivity(), R.style.Dialog_Fullscreen).show();
    }

    /**
     * 显示广告弹框
     */
    @Override
    @SuppressLint("InflateParams")
    public void showAdDialog(HomeMultiResult.HomeMultiData.Advert ad, Bitmap bitmap) {
        // The dialog is built before the inflater check, so when the inflater is null adDialog is
        // replaced but nothing is shown.
        adDialog = new Dialog(getContext(), R.style.HomeDialog);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.dialog_home_ad, null);
            View closeIv = view.findViewById(R.id.iv_close);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            SimpleDraweeView adImageView = (SimpleDraweeView) view.findViewById(R.id.iv_ad_img);
            adImageView.setImageBitmap(bitmap);
            // Kept in a field that the click listener reads at tap time, so a later showAdDialog
            // call changes where an earlier dialog's image leads.
            adUrl = ad.getUrl();
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    Intent intent = new Intent(activity, ADActivity.class);
                    intent.putExtra("adUrl", adUrl);
                    startActivity(intent);
                }
            });
            adDialog.setContentView(view);
            // Touching outside does not close the ad. It closes through the close icon, through
            // the ad tap, or through the default back-key cancel.
            adDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = adDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                Display d = activity.getWindowManager().getDefaultDisplay();
                // Sizes are scaled from a 750 by 1335 reference layout with integer division. On a
                // 1080 by 1920 display the width is 1080*645/750 = 928 and the height is
                // 1920*800/1335 = 1150.
                int width = d.getWidth();
                int height = d.getHeight();
                dialogWindow.setGravity(Gravity.CENTER);
                // A negative y moves the centred window up by that dimension.
                lp.y = -CommonUtil.getDimens(R.dimen.dimen_110_dip);
                lp.width = width * 645 / 750;
                lp.height = height * 800 / 1335;
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.DialogAnim);
            }
            adDialog.show();
        }
    }

    /**
     * The home page does not act on loaded goods details.
     */
    @Override
    public void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData data) {
    }

    /**
     * Writes nothing into outState and does not call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads updateData, which checkAppUpdate has already checked for null. A new dialog is created
     * only when none is showing, so repeated update results do not stack dialogs.
     */
    private void showUpdateDialog() {
        Map<String, String> map = new HashMap<>();
        map.put("version", updateData.getVersion());
        map.put("size", updateData.getPackage_size());
        map.put("content", updateData.getUpdate_content());
        map.put("force", updateData.getIs_force_update());

        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new UpdateDialog(getContext(), R.style.Translucent_NoTitle, downloadCallback, map);
            updateDialog.applyWindowStyle(R.style.dialog_up_anim);
            updateDialog.show();
        }
    }

    /**
     * Default download address. checkAppUpdate replaces it with the server's package URL before
     * the update dialog opens, and downloadCallback reads it when the user taps.
     */
    private String apkUrl = "https://mobile.example/app/client.apk";
    /**
     * 点击下载回调
     */
    private ResultCallback downloadCallback = new ResultCallback() {
        @Override
        public void callBack(int code, Object data) {
            new DHBDownloadDialog(getActivity(), apkUrl, R.style.Translucent_NoTitle).show();
        }
    };

    /**
     * Copies only the listed fields into a new APPConfigData. Any field left out keeps a fresh
     * object's default in DhbApplication.appConfig, so a new config field must be added here to
     * reach the rest of the app.
     */
    private APPConfigResult.APPConfigData copyConfigData(APPConfigResult.APPConfigData appConfig) {
        APPConfigResult.APPConfigData result = new APPConfigResult.APPConfigData();
        result.setOpen_set(appConfig.getOpen_set());
        result.setGoods_set(appConfig.getGoods_set());
        result.setOrder_set(appConfig.getOrder_set());
        result.setInventory_set(appConfig.getInventory_set());
        result.setCollaborator_set(appConfig.getCollaborator_set());
        result.setIm_set(appConfig.getIm_set());
        result.setApp_set(appConfig.getApp_set());
        result.setClearing_form(appConfig.getClearing_form());
        result.setCart_count(appConfig.getCart_count());
        result.setCompany_name(appConfig.getCompany_name());
        result.setAccounts_name(appConfig.getAccounts_name());
        result.setCompany_id(appConfig.getCompany_id());
        result.setAccounts_id(appConfig.getAccounts_id());
        result.setClients_id(appConfig.getClients_id());
        result.setIs_more(appConfig.getIs_more());
        result.setIs_noread(appConfig.isIs_noread());
        result.setNeed_verificate(appConfig.getNeed_verificate());
        result.setCompany_feature(appConfig.getCompany_feature());
        result.setClient_rebate(appConfig.getClient_rebate());
        result.setCompany_logo(appConfig.getCompany_logo());
        result.setGoods_category_display_type(appConfig.getGoods_category_display_type());
        return result;
    }

    /**
     * Set by onUpdateLoaded and read by checkAppUpdate and showUpdateDialog.
     */
    private UpdateDHBResult.UpdateDHBData updateData;
    private UpdateDialog updateDialog;

    /**
     * Called from onDestroy. It dismisses only a dialog that is showing, and any exception from
     * the dismiss is caught and printed.
     */
    private void dismissUpdateDialog() {
        try {
            if (updateDialog != null && updateDialog.isShowing())
                updateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cart state first, then reports (0, 0, null) to goodsListController when one is
     * set.
     */
    @Override
    public void clearHomeState() {
        CartManager.clearCartState();
        if (goodsListController != null) {
            goodsListController.onResult(0, 0, null);
        }

    }

    /**
     * Order matters here. The config copy must be stored before initIm and initAppConfig, because
     * both read DhbApplication.appConfig. When the company name is empty, the nav title falls back
     * to the app name.
     */
    @Override
    public void onConfigLoaded(APPConfigResult.APPConfigData appConfig) {
        if (refreshLayout != null){
            refreshLayout.finishRefreshing();
        }
        DhbApplication.appConfig = copyConfigData(appConfig);
        initIm();
        initAppConfig();
        String companyName = DhbApplication.appConfig.getCompany_name();
        if (StringUtils.isEmpty(companyName)) {
            companyName = getString(R.string.app_name);
        }
        activity.setNavTitle(companyName);
        presenter.loadCompanyInfo();
        presenter.loadHomeExtras();


        // Logs into the IM service with the account and password from im_set, so im_set is
        // expected to be non-null at this point. Both callback bodies are empty, so nothing here
        // acts on the login result.
        IMHelper.bindIMService(getContext(), DhbApplication.appConfig.getIm_set().getIm_account(), DhbApplication.appConfig.getIm_set().getIm_password(), new ImLoginCallback() {
            @Override
            public void onLogin(IMLoginInfo data) throws RemoteException {
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
            }
        });
        CartManager.fetchCartBaseInfo(getActivity(),null);
    }

    /**
     * With acceptPush set, a code dialog keyed by the device token comes first. Code 0 logs out
     * and opens the login screen, code 1 allows the push dialog, and any other code does nothing.
     * Without acceptPush the push dialog is allowed at once. Either way showPushDialog(null)
     * reuses banners stored earlier.
     */
    @Override
    public void showCodeInput(boolean acceptPush) {
        if (acceptPush) {
            new CodeInputDialog.Builder(getContext()).setSkey(AppUtils.deviceToken).setCallback(new ResultCallback() {
                @Override
                public void callBack(int code, Object data) {
                    if (code == 0) {
                        //未通过，点击确定退出登录
                        CommonUtil.outClearn(getContext(), true);
                        AppUtils.startActivitySlideRight(new Intent(getActivity(), LoginActivity.class), getActivity());
                        getActivity().finish();
                    } else if (code == 1) {
                        pushAllowed = true;
                        showPushDialog(null);
                    }
                }
            }).create().show();
        } else {
            pushAllowed = true;
            showPushDialog(null);
        }
    }

    /**
     * Removes the push tags and the listed local keys, drops the device token, then moves to the
     * login screen and finishes the host activity.
     */
    @Override
    public void logout() {
        PushManager.clearTags(getContext());
        LocalStore.put(getContext(), "budgetFilter", null);
        LocalStore.put(getContext(), "order_screening", null);
        LocalStore.put(getContext(), "paymentrecordFilter", null);
        LocalStore.put(getContext(), "newversion", null);
        LocalStore.put(getContext(), "p_skey", null);
        AppUtils.deviceToken = null;
        AppUtils.startActivitySlideRight(new Intent(getActivity(), LoginActivity.class), getActivity());
        getActivity().finish();
    }

    /**
     * 根据配置保存公司信息并加载客户数据
     */
    private void initAppConfig() {
        // Falls back to the application context for the LocalStore writes when the fragment has no
        // context.
        Context context = getContext();
        if (context == null) {
            context = DhbApplication.getAppContext();
        }
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig != null) {
            LocalStore.put(context, "companyid", appConfig.getCompany_id());
        }
        // If the config is missing, or any one of its goods, inventory, open or order sections is
        // missing, the config is requested again and a toast is shown.
        if (DhbApplication.appConfig == null || DhbApplication.appConfig.getGoods_set() == null || DhbApplication.appConfig.getInventory_set() == null
                || DhbApplication.appConfig.getOpen_set() == null || DhbApplication.appConfig.getOrder_set() == null) {
            presenter.loadConfig();
            ToastUtil.showToast(getContext().getApplicationContext(), getString(R.string.xitongpei_fp3));
        }
        // Only the value "T" for client_view_goods sets AppUtils.pushToken and
        // AppUtils.lastVersionTag from the account and client ids and loads client info and data.
        // An empty value or any other value skips all of it.
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOpen_set() != null && !StringUtils.isEmpty(DhbApplication.appConfig.getOpen_set().getClient_view_goods())) {
            String query = DhbApplication.appConfig.getOpen_set().getClient_view_goods();
            if ("T".equals(query)) {
                AppUtils.pushToken = DhbApplication.appConfig.getAccounts_id();
                AppUtils.lastVersionTag = DhbApplication.appConfig.getClients_id();
                presenter.loadClientInfo();
                presenter.loadClientData();
            }
        }
        // "T" for is_more stores hometitleimg as false. A null value or any other value stores
        // true. The host is then asked to reset its title image.
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getIs_more() != null && "T".equals(DhbApplication.appConfig.getIs_more())) {
            LocalStore.putBoolean(context, "hometitleimg", false);
        } else {
            LocalStore.putBoolean(context, "hometitleimg", true);
        }
        if (getActivity() != null)
            ((HomeActivity) getActivity()).resetTitleImage();
    }

    /**
     * Posted to rootView's message queue, so it runs after the current main-thread work. The IM
     * icon is attached only when CommonUtil.isOpenIM allows it.
     */
    private void initIm() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isOpenIM()) {
                    imIconController.showIcon((ViewGroup) rootView);
                }
            }
        });
    }

    /**
     * 重新加载
     */
    private void resetAndReload() {
        // Clearing topicId makes the next showHomeBottom rebuild both tab strips. Tabs are removed
        // first because setupTabLayout only appends, so skipping this would duplicate every topic.
        pageIndex = 0;
        topicId = null;
        mTabLayoutGoods.removeAllTabs();
        mTabLayoutGoodsFloat.removeAllTabs();
        loadHomeData();
    }

    /**
     * 打开搜索
     */
    private void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);
    }

    private void notifyGoodsChanged() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty or null list hides the row, its divider and its title. Otherwise a five-column grid
     * is used with vertical scrolling turned off, so the outer scroll view does the scrolling. A
     * click opens the goods list for that category's id and name.
     */
    @Override
    public void showCategories(List<HomeTopBean.HomeTopData.CategoryListBean> categoryList) {
        // 分类数据
        if (categoryList == null || categoryList.size() == 0) {
            CommonUtil.setViewVisible(View.GONE, mRvCategory, mLine2, mTvCategoryName);
        } else {
            CommonUtil.setViewVisible(View.VISIBLE, mRvCategory, mLine2, mTvCategoryName);

            mRvCategory.setLayoutManager(new DHBGridLayoutManager(activity, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            BaseQuickAdapter<HomeTopBean.HomeTopData.CategoryListBean, BaseViewHolder> adapter = new HomeCategoryAdapter(categoryList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(activity, GoodsListActivity.class);
                    intent.putExtra("category_id", categoryList.get(position).getCategory_id());
                    intent.putExtra("title", categoryList.get(position).getCategory_name());
                    startActivity(intent);
                }
            });
            mRvCategory.setAdapter(adapter);
        }
    }

    /**
     * Three-column grid. The spacing decoration is added only when the RecyclerView has none, so
     * repeated calls do not stack the spacing. A click filters the goods list by brand id.
     */
    @Override
    public void showBrands(List<HomeTopBean.HomeTopData.BrandListBean> brands) {
        // 品牌数据
        if (brands == null || brands.size() == 0) {
            CommonUtil.setViewVisible(View.GONE, mTvBrandName, mRvBrand, mLine4);
        } else {
            CommonUtil.setViewVisible(View.VISIBLE, mTvBrandName, mRvBrand, mLine4);
            mRvBrand.setLayoutManager(new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            if (mRvBrand.getItemDecorationCount() == 0) {
                mRvBrand.addItemDecoration(new HomeBrandGridItemDecoration(3));
            }

            BaseQuickAdapter<HomeTopBean.HomeTopData.BrandListBean, BaseViewHolder> adapter = new HomeBrandAdapter(brands);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(activity, GoodsListActivity.class);
                    intent.putExtra("brand", brands.get(position).getBrand_id());
                    intent.putExtra("title", brands.get(position).getBrand_name());
                    startActivity(intent);
                }
            });
            mRvBrand.setAdapter(adapter);
        }
    }

    /**
     * Each call rebuilds the flipper from scratch. Every message becomes one single-line,
     * end-ellipsized TextView whose click opens that notice by its affiche_notice_id.
     */
    @Override
    public void showNotices(List<HomeTopBean.HomeTopData.MsgListBean> messages) {
        // 通知公告
        if (messages == null || messages.size() == 0) {
            CommonUtil.setViewVisible(View.GONE, noticeLayout,mLine1);
        } else {
            CommonUtil.setViewVisible(View.VISIBLE, noticeLayout,mLine1);
            mFlipperNotice.removeAllViews();
            final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final HomeTopBean.HomeTopData.MsgListBean notice : messages) {
                TextView textView = new TextView(activity);
                textView.setText(notice.getDocument_title());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The size comes from a dimension resource already in pixels, which is why the
                // unit is COMPLEX_UNIT_PX rather than sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_29_dip));
                textView.setTextColor(CommonUtil.getColor(R.color.new_black_text_color4));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLayoutParams(lp);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DetailSingleMessageActivity.class);
                        intent.putExtra("detailItem", notice.getAffiche_notice_id());
                        startActivity(intent);
                    }
                });
                mFlipperNotice.addView(textView);
            }

        }


    }

    /**
     * The strip is first made visible and then hidden again when there are no tags. In that case
     * an empty list is used, so an empty row still replaces the old one.
     */
    @Override
    public void showFilterTags(List<HomeTopBean.HomeTopData.TagsBean> tags) {
        // 过滤标签
        CommonUtil.setViewVisible(View.VISIBLE, mScrollFilter,mLine3);
        if (tags == null || tags.size() == 0) {
            tags = new ArrayList<>();
            CommonUtil.setViewVisible(View.GONE, mScrollFilter,mLine3);
        }
        // Only index 0 is removed, because each call adds exactly one child LinearLayout.
        if (mScrollFilter.getChildCount() > 0) {
            mScrollFilter.removeViewAt(0);
        }
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (final HomeTopBean.HomeTopData.TagsBean tag : tags) {
            View item = LayoutInflater.from(activity).inflate(R.layout.item_home_filter, linearLayout, false);
            SimpleDraweeView itemImage = (SimpleDraweeView) item.findViewById(R.id.image_view);
            itemImage.setImageURI(tag.getImage());
            // When a tag has no name, the item's layout text is left unchanged.
            if (!StringUtils.isEmpty(tag.getName())) {
                TextView nameTv = (TextView) item.findViewById(R.id.tv_name);
                nameTv.setText(tag.getName());
            }


            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodsListActivity.class);
                    intent.putExtra("tag_id", tag.getFunctionid());// 标签ID
                    startActivity(intent);
                }
            });

            linearLayout.addView(item);

        }
        mScrollFilter.addView(linearLayout);
    }

    /**
     * Looks up each listed item by goods_id and attaches only promotions whose promotion list is
     * non-empty. Items without a match keep whatever promotion they already had. Nothing happens
     * when the goods list is empty or the map is null.
     */
    @Override
    public void applyPromotions(Map<String, GoodsItem.GoodsPromotion> promotionList) {
        if (!CollectionUtils.isEmpty(goodsList) && promotionList != null) {
            for (GoodsItem item : goodsList) {
                GoodsItem.GoodsPromotion promotion = promotionList.get(item.getGoods_id());
                if (promotion != null && !CollectionUtils.isEmpty(promotion.getPromotion_list())) {
                    item.setGoodsPromotion(promotion);
                }
            }
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For example, build number 120 against version_code "121" gives 120 >= 121, which is false,
     * so apkUrl takes the package URL and the update dialog opens. Nothing happens without update
     * data or while the fragment is detached.
     */
    private void checkAppUpdate() {
        if (updateData != null && getContext() != null) {
            if (AppUtils.getBuildNumber() >= NumberUtils.parseDouble(updateData.getVersion_code())) {
                // 已经是最新版
            } else {
                apkUrl = updateData.getPackage_url();
                showUpdateDialog();
            }

        }


    }

    @Override
    public void onUpdateLoaded(UpdateDHBResult.UpdateDHBData data) {
        updateData = data;
        checkAppUpdate();
    }

    /**
     * Every call installs a new adapter. Vertical scrolling is off, so the list expands inside the
     * outer scroll view.
     */
    @Override
    public void showPromotions(List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotionList) {
        mRvPromotion.setLayoutManager(new DHBLinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvPromotion.setAdapter(new HomePromotionAdapter(promotionList, activity));
    }

    /**
     * Opens only when the count is above zero. Whatever code the dialog returns, it broadcasts
     * "com.me.change.discounts" with discount_account set to true.
     */
    @Override
    public void showDiscounts(DiscountsModel.DataBean data) {
        if (data != null) {
            if (data.getCount() > 0) {
                DiscountsDialog discountsDialog = new DiscountsDialog(getContext(), data, new ResultCallback() {
                    @Override
                    public void callBack(int code, Object data) {
                        Intent intent = new Intent("com.me.change.discounts");
                        intent.putExtra("discount_account", true);
                        activity.sendBroadcast(intent);
                    }
                });
                discountsDialog.setCanceledOnTouchOutside(false);
                discountsDialog.show();
            }
        }
    }

    /**
     * Sends the budget broadcast only when the flag is true, and sends nothing otherwise.
     */
    @Override
    public void showBudgetMessage(boolean budgetNum) {
        if (budgetNum) {
            BroadcastHelper.send(getContext(), null, "com.home.msg.budget");
        }
    }

    /**
     * Also used by banner clicks whose link type is "package".
     */
    @Override
    public void openComboDetail(String packageId) {
        Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
        intent.putExtra("package_id", packageId);
        AppUtils.startActivitySlideRight(intent, getActivity());
    }

    /**
     * An empty or null list returns before anything is posted. A package with an empty key stops
     * the loop and returns without posting. package_num adds up the entries of every package, so
     * packages with 3 and 2 entries post 5 on the EventBus.
     */
    @Override
    public void saveCartPackages(List<HomeBottomBean.HomeBottomData.CartPackage> cartPackages) {
        List<PackageItem> packageList = new ArrayList<>();
        if (CollectionUtils.isEmpty(cartPackages)) return;
        int num = 0;//套餐中商品数量
        for (HomeBottomBean.HomeBottomData.CartPackage pg : cartPackages) {
            String comboId = pg.getPackage_key();
            if (!StringUtils.isEmpty(comboId)) {
                PackageItem packageItem = new PackageItem();
                packageItem.setComboId(comboId);
                packageItem.setPackagePrice(NumberUtils.parseDouble(pg.getPackage_amount()));
                packageItem.setPackageId(pg.getPackage_id());
                packageItem.setNumber(NumberUtils.parseDouble(pg.getNumber()));
                packageItem.setPackages(JsonUtils.toJsonString(pg.getPackages()));
                packageItem.setKind(pg.getPackages().size());
                packageItem.setAcount(NumberUtils.parseDouble(pg.getGoods_number()));
                packageItem.setAccountId(AppUtils.pushToken);
                packageList.add(packageItem);
                num = num + pg.getPackages().size();
            } else {
                return;
            }
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("package_num", num);
        EventBusHelper.post(map);
    }

    /**
     * Expects JSON of the form {"data":{"title":"a,b"}} and adds the comma-separated parts as
     * service tags. Malformed JSON or a missing key throws JSONException, which is caught and
     * printed. An empty title adds no tags.
     */
    @Override
    public void parseTitleJson(String title) {
        try {
            JSONObject object = new JSONObject(title);
            String text = object.getJSONObject("data").get("title").toString();
            if (!StringUtils.isEmpty(text))
                PushManager.addServiceTags(text.split(","));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送弹框
     */
    @Override
    public void showPushDialog(List<HomeTopBean.HomeTopData.BannerBean> bannerData) {
        if (!CollectionUtils.isEmpty(bannerData)) {
            bannerList = bannerData;
        }
        if (!CollectionUtils.isEmpty(bannerList)) {
            if (pushShown == false && pushAllowed == true) {
                WebPushDialog webPushDialog = new WebPushDialog(getActivity(), new ResultCallback() {
                    @Override
                    public void callBack(int code, Object data) {

                    }
                }, bannerList);
                webPushDialog.show();
                pushShown = true;
            }

        }
    }

    /**
     * isShown is false while the area or any of its ancestors is hidden, so the area, the list and
     * the divider are made visible. A new adapter carrying the caller's listener is installed on
     * every call.
     */
    @Override
    public void showCombos(List<HomeMidBean.PromotionBean.ComboListBean> comboList,AdapterItemListener listener) {
        if (!mComboLayout.isShown()) {
            mComboLayout.setVisibility(View.VISIBLE);
            mTcRv.setVisibility(View.VISIBLE);
            mLine6.setVisibility(View.VISIBLE);
        }
        HomeComboAdapter comboAdapter = new HomeComboAdapter(R.layout.item_combo_layout, comboList);
        comboAdapter.setItemListener(listener);
        mTcRv.setAdapter(comboAdapter);
    }

    @Override
    public void hideComboArea() {
        mComboLayout.setVisibility(View.GONE);
        mTcRv.setVisibility(View.GONE);
        mLine6.setVisibility(View.GONE);
    }

    /**
     * Handles one page of the topic goods. Null data hides the goods section. Otherwise it
     * requests promotions for the new items, records the cart packages, builds the tabs only after
     * a reset (topicId is null), replaces or appends the goods, then updates the paging state.
     */
    @Override
    public void showHomeBottom(HomeBottomBean.HomeBottomData data) {
        if (data == null) {
            CommonUtil.setViewVisible(View.GONE, mRvGoods, mTabLayoutGoods, mTvGoodsName);
            return;
        }
        presenter.loadPromotions(data.getList());
        saveCartPackages(data.getCart_package());
        int oldCount = 0;//加载前的商品个数
        if (topicId == null) {
            setupTabLayout(data.getTopic_list(), mTabLayoutGoods, 0);
            setupTabLayout(data.getTopic_list(), mTabLayoutGoodsFloat, 1);
        }
        topicId = data.getTopic_id();
        oldCount = goodsList.size();
        // pageIndex 0 marks a first page, from the initial load, a refresh or a tab switch, so the
        // old items are dropped before the new ones are appended.
        if (pageIndex == 0) {
            goodsList.clear();
        }
        appendGoods(data.getList());

        if (goodsList != null) {
            // The adapter is created once, on the first page. Later pages only notify it, because
            // it already holds goodsList.
            if (goodsAdapter == null) {
                // 初始化数据
                mRvGoods.setBackgroundColor(Color.parseColor("#f6f6f6"));
                // isAdded guards getResources, which throws while the fragment is detached. The
                // count check keeps a single spacing decoration.
                if (mRvGoods.getItemDecorationCount() <= 0 && isAdded()) {
                    mRvGoods.addItemDecoration(new GridItemDecoration2(getResources().getDimensionPixelSize(R.dimen.dimen_15_dip)));
                }
                // Two columns with vertical scrolling off, so the whole grid is laid out inside
                // the outer scroll view.
                DHBGridLayoutManager layoutManager = new DHBGridLayoutManager(activity, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRvGoods.setLayoutManager(layoutManager);

                goodsAdapter = new GoodsListBigImgAdapter(goodsList);
                goodsAdapter.setOnGoodsActionListener(goodsItemClickListener);
                mRvGoods.setAdapter(goodsAdapter);
            } else {
                // 刷新数据
                if (pageIndex == 0) {
                    goodsAdapter.notifyDataSetChanged();// 刷新新的商品
                } else {
                    // The padding item of the last page may have been dropped, so the whole list is
                    // reported changed.
                    goodsAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                }
            }
        }

        // The server's page number is stored as given. For example, load-more at page 1 requests
        // page 2 and stores the returned cpage, normally 2.
        pageIndex = data.getCpage();
        if (data.getIs_end()) {
            //已经到底了
            refreshLayout.setEnableLoadmore(false);
            mLineBottom.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnableLoadmore(true);
            mLineBottom.setVisibility(View.GONE);
        }
    }

    /**
     * school 0 is the in-page strip and 1 is the floating one. Existing listeners are cleared
     * first so that a rebuild does not stack them. The tab colours come from resources while
     * attached, or from fixed values otherwise.
     */
    private void setupTabLayout(List<HomeBottomBean.HomeBottomData.TopicListBean> topics, TabLayout tabLayout, int school) {
        tabLayout.clearOnTabSelectedListeners();
        for (HomeBottomBean.HomeBottomData.TopicListBean topic : topics) {
            TabLayout.Tab newTab = tabLayout.newTab().setText(topic.getTopic_name());
            tabLayout.addTab(newTab);
        }
        if (isAdded())
            tabLayout.setTabTextColors(getResources().getColor(R.color.new_black_text_color4), getResources().getColor(R.color.text_light_logo));
        else
            tabLayout.setTabTextColors(Color.parseColor("#444444"), Color.parseColor("#ff5a00"));

        // TabSelected监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Mirrors the selection onto the other strip. Goods are reloaded from page 0 only when
            // the other strip's selection differs. For example, tapping tab 2 in the main strip
            // loads topic 2 and selects float tab 2. That selection's own callback then finds main
            // already at 2, so the load is not repeated.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout.Tab mSelectedTab;
                int mSelectedTabPosition;
                if (school == 0) {
                    mSelectedTab = mTabLayoutGoodsFloat.getTabAt(tab.getPosition());
                    mSelectedTabPosition = mTabLayoutGoodsFloat.getSelectedTabPosition();
                } else {
                    mSelectedTab = mTabLayoutGoods.getTabAt(tab.getPosition());
                    mSelectedTabPosition = mTabLayoutGoods.getSelectedTabPosition();
                }

                if (mSelectedTab != null) {
                    if (mSelectedTabPosition != tab.getPosition()) {
                        pageIndex = 0;// 重置页数

                        presenter.loadTopicGoods(topics.get(tab.getPosition()).getTopic_id(), pageIndex);
                    }
                    mSelectedTab.select();
                }


                // Assumes the TabLayout structure in which child 0 is the LinearLayout of tab
                // views and each tab view holds its text at child index 1.
                LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);//获取盛放Tab的线性布局
                LinearLayout tableLayout = (LinearLayout) layout.getChildAt(tab.getPosition()); //获取Tab
                TextView textView = (TextView) tableLayout.getChildAt(1); //获取tab里面的文字

                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置文字加粗
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);//获取盛放Tab的线性布局
                LinearLayout tableLayout = (LinearLayout) layout.getChildAt(tab.getPosition()); //获取Tab
                TextView textView = (TextView) tableLayout.getChildAt(1); //获取tab里面的文字

                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置文字常规
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //当前选中的tab文字加粗
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);//获取盛放Tab的线性布局
        // After a rebuild the selected position is expected to exist. With an empty topic list
        // getChildAt returns null here and no tab is styled.
        LinearLayout tableLayout = (LinearLayout) layout.getChildAt(tabLayout.getSelectedTabPosition()); //获取Tab
        // With no tabs the selected position is -1, and getChildAt(-1) gives null.
        if (tableLayout == null) {
            return;
        }
        TextView textView = (TextView) tableLayout.getChildAt(1); //获取tab里面的文字

        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置文字加粗

    }

    /**
     * The parameter has the same name as the field, so this.goodsList is the grid list. For
     * example, 9 items are padded to 10. A next page of 6 first removes the placeholder, giving 9
     * + 6 = 15, then pads to 16. A null page changes nothing and keeps any placeholder.
     */
    private void appendGoods(List<GoodsItem> goodsList) {

        if (goodsList != null) {
            // 去掉上一页补齐的空商品
            if (!this.goodsList.isEmpty() && this.goodsList.get(this.goodsList.size() - 1).getGoods_id() == null) {
                this.goodsList.remove(this.goodsList.size() - 1);
            }
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsItem goodsItem = goodsList.get(i);
                this.goodsList.add(goodsItem);
            }
            // 奇数商品补齐数据
            if (this.goodsList.size() % 2 != 0) {
                GoodsItem goodsItem = new GoodsItem();
                this.goodsList.add(goodsItem);
            }
        }
    }

    /**
     * 搜索框隐藏同步标题栏显示
     */
    public void updateSearchBarVisibility() {
        // Returns early until both the bound views and the title-bar views from initViews exist.
        if (mSearchLayout == null || searchLayoutView == null || navTitleView == null)
            return;
        int[] loc = new int[2];
        int[] loc2 = new int[2];

        mSearchLayout.getLocationOnScreen(loc);
        searchLayoutView.getLocationOnScreen(loc2);

        // Once the in-page search box has scrolled up to or above the title bar's search layout,
        // the title is swapped for the search bar. Otherwise the title comes back.
        if (loc[1] <= loc2[1]) {
            navTitleView.setVisibility(View.GONE);
            searchLayoutView.setVisibility(View.VISIBLE);
        } else {
            navTitleView.setVisibility(View.VISIBLE);
            searchLayoutView.setVisibility(View.GONE);
        }

    }

    /**
     * position indexes goodsList, and every action except 201 records that item's id in
     * selectedGoodsId. Action 100 requests cart data, 200 adds to the cart after the fly
     * animation, 400 adds a parameter map, 300 opens the detail screen and 201 starts quick buy.
     */
    GoodsListBigImgAdapter.OnGoodsActionListener goodsItemClickListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {
        @Override
        public void onAction(int action, int position, Object data, View currentView) {

            if (action == 100) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                presenter.requestCart(data.toString());
            } else if (action == 200) {
                // 加入购物车
                selectedGoodsId = goodsList.get(position).getGoods_id();
                CartManager.flyToCart(currentView, ((HomeActivity) getActivity()).tabBarLayout, ((HomeActivity) getActivity()).layout, getContext().getApplicationContext(), new CartManager.FlyCallback() {
                    @Override
                    public void onComplete() {
                        // Runs when the fly animation completes. Only a CartRequest payload is
                        // added to the cart, and any other payload is dropped.
                        if (data instanceof CartRequest) {
                            CartRequest cartModel = (CartRequest) data;
                            List<CartRequest> cartList = new ArrayList<>();
                            cartList.add(cartModel);
                            CartManager.addCartItems(getActivity(), cartList);
                        }
                    }
                });
            } else if (action == 400) {
                // 加入多条购物车
                selectedGoodsId = goodsList.get(position).getGoods_id();
                // For action 400 the payload must be a Map of string keys and values, otherwise
                // the cast fails.
                Map<String, String> cartMap = (Map<String, String>) data;
                List<Map<String, String>> cartList = new ArrayList<>();

                cartList.add(buildCartParams(cartMap));
                CartManager.onCartLoaded(getActivity(), cartList);

            } else if (action == 300) {
                // 打开商品详情
                selectedGoodsId = goodsList.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
                if (data instanceof String) {
                    intent.putExtra("name", (String) data);
                }
                if (currentView instanceof ImageView) {
                    ImageView iv = (ImageView) currentView;
                    // The tapped image's drawing cache is left in AppUtils.launchBitmap for the
                    // detail screen to use. Request code 0 sends the result back to this fragment.
                    iv.setDrawingCacheEnabled(true);
                    AppUtils.launchBitmap = iv.getDrawingCache();
                }
                GoodsItem goodsItem = goodsList.get(position);
                intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
                AppUtils.startFragmentForResultSlideRight(intent, HomeFragment.this, 0);

            } else if (action == 201) {
                GoodsItem item = (GoodsItem) data;
                presenter.quickBuy(getActivity(), item.getGoods_id(), null);
            }

        }

    };

    /**
     * Set by the goods actions and cleared by clearGoodsId.
     */
    private String selectedGoodsId;

    /**
     * Renames the adapter's camelCase keys to the request's snake_case keys, for example priceId
     * becomes price_id. A key missing from cartMap is still put, with whatever get returns for it.
     */
    @NonNull
    private Map<String, String> buildCartParams(Map<String, String> cartMap) {
        Map<String, String> params = new HashMap<>();
        params.put("price_id", cartMap.get("priceId"));
        params.put("goods_id", cartMap.get("goodsId"));
        params.put("number", cartMap.get("number"));
        params.put("units", cartMap.get("units"));
        params.put("options_id", cartMap.get("optionsId"));
        params.put("offer_whole_price", cartMap.get("offer_whole_price"));
        params.put("price", cartMap.get("price"));
        params.put("cvsNumber", cartMap.get("cvsNumber"));
        params.put("hasStgPrice", cartMap.get("hasStgPrice"));
        params.put("stgPrice", cartMap.get("stgPrice"));
        return params;
    }

    /**
     * 通过ID查找商品
     */
    private Object[] findGoodsIndex(String goodsId) {
        GoodsItem goodsItem = null;
        int index = -1;

        if (goodsList != null && !StringUtils.isEmpty(goodsId)) {
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsItem item = goodsList.get(i);
                if (item.getGoods_id() != null && item.getGoods_id().equals(goodsId)) {
                    goodsItem = item;
                    index = i;
                }
            }
        }
        return new Object[]{index, goodsItem};
    }

    /**
     * On each scroll it syncs the search bar, then shows the floating tab strip once the in-page
     * tab row's top reaches the bottom of the title bar. For example, a title at y 0 and 120 px
     * tall with the tab row at y 115 shows the float.
     */
    private void setupScrollListener() {
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                updateSearchBarVisibility();
                int[] mTab = new int[2];
                int[] mGet = new int[2];

                mLlTab.getLocationOnScreen(mTab);
                navTitleView.getLocationOnScreen(mGet);
                if (mTab[1] <= mGet[1] + navTitleView.getMeasuredHeight()) {
                    mLlFloat.setVisibility(View.VISIBLE);
                } else {
                    mLlFloat.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Load-more increments pageIndex before the request, so the stored page is already advanced
     * while the request runs.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadTopicGoods(topicId, ++pageIndex);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                resetAndReload();
            }
        });
    }

    /**
     * The HomeActivity fields are read here, so the host's title views must exist before this
     * fragment's view is created.
     */
    private void initViews() {
        // 标题栏初始化
        navTitleView = ((HomeActivity) getActivity()).nav_title;
        searchLayoutView = ((HomeActivity) getActivity()).searchLayout;
        // 滚动监听
        setupScrollListener();
        // 刷新监听
        setupRefresh();

        // Runs once, because it removes itself. Loading waits until rootView has been laid out,
        // and searchLayoutView is measured with unspecified specs, so its size is known before
        // data starts to arrive.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLayout.setNestedScrollingEnabled(false);
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                searchLayoutView.measure(0, 0);
                loadHomeData();
                showBanners(null);
            }
        });

        // A visitor gets the visitor prompt instead of the notice list.
        mTvNoticeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(getContext());
                } else {
                    Intent intent = new Intent(getActivity(), DetailMessageActivity.class);

                    intent.putExtra("a", "custom");
                    intent.putExtra("title", getString(R.string.gonggao_xyg));
                    AppUtils.startActivitySlideRight(intent, getActivity());
                }
            }
        });
        // Horizontal divider and layout for the combo list. They are set once here, and later
        // showCombos calls only swap the adapter.
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), LinearLayout.HORIZONTAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.sapace_bg2));
        mTcRv.addItemDecoration(decor);
        mTcRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));

    }

    /**
     * Creates the presenter on first use and reuses it afterwards.
     */
    private void loadHomeData() {
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        presenter.loadHome();// 加载列表
    }

    /**
     * Every bound button waits for the app config. Without it, no action is taken and a toast
     * reports either a network problem or that the config is still loading.
     */
    @OnClick({R.id.back_top, R.id.home_sch_sch, R.id.tv_tc_all, R.id.tv_quick_buy, R.id.tv_all, R.id.tv_discounts,R.id.tv_promotion})
    public void onViewClicked(View view) {
        if (DhbApplication.appConfig == null) {
            if (!ZenviDexNet.checkNetworkState(activity)) {
                ToastUtil.showToast(activity, getString(R.string.wangluowei_ij7));
            } else {
                ToastUtil.showToast(activity, getString(R.string.xitongjia_ofe));
            }
            return;
        }

        switch (view.getId()) {
            case R.id.tv_quick_buy:
                //快速购物
                Intent quickIntent = new Intent(activity, QuickBuyActivity.class);
                quickIntent.putExtra("type", 0);
                startActivity(quickIntent);
                break;
            case R.id.home_sch_sch:
                openSearch();
                break;

            case R.id.back_top:
                scrollView.smoothScrollTo(0, 0);
                break;

            case R.id.tv_tc_all:
                // 全部套餐
                AppUtils.startActivitySlideRight(new Intent(getActivity(), ComboListActivity.class), getActivity());
                break;
            case R.id.tv_all:
                // 全部商品
                startActivity(new Intent(activity, GoodsListActivity.class));
                break;
            case R.id.tv_discounts:
                // 优惠券
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(getContext());
                } else {
                    Intent intent = new Intent(getActivity(), DiscountActivity.class);
                    intent.putExtra("DISCOUNT_ACTION", 2);
                    intent.putExtra("DISCOUNT_HIDE_RIGHT", false);
                    startActivity(intent);
                }
                break;
            case R.id.tv_promotion:
                startActivity(new Intent(activity, SaleListActivity.class));
                break;
        }
    }

    /**
     * With N > 1 banners the pages are wrapped. For A, B and C, images becomes [C, A, B, C, A]. A
     * null argument skips all setup.
     */
    @Override
    public void showBanners(List<HomeTopBean.HomeTopData.BannerBean> banners) {
        // 置顶轮播广告
        final List<String> images = new ArrayList<>();

        if (banners != null) {
            for (HomeTopBean.HomeTopData.BannerBean bannerBean : banners) {
                if (!StringUtils.isEmpty(bannerBean.getImg()))
                    images.add(bannerBean.getImg());
            }
            if (banners.size() > 1) {
                //有多张图片时,前后添加最后一张和第一张
                images.add(0, banners.get(banners.size() - 1).getImg());
                images.add(banners.get(0).getImg());
            }
            vpBanner.setOffscreenPageLimit(3);
            vpBanner.setAdapter(new HomeBannerAdapter(activity, new IntResultCallback() {
                @Override
                public void onResult(int result) {
                    // The page index minus one maps back into banners, since page 0 is the wrap
                    // copy. Out-of-range results fall back to the first banner.
                    result -= 1;//banners中图片在images中的位置

                    if (banners != null && banners.size() > 0) {
                        // 越界时取第一张
                        HomeTopBean.HomeTopData.BannerBean bannerBean = banners.get(result >= banners.size() || result < 0 ? 0 : result);
                        // A banner without both a link type and an item does nothing, and so does
                        // a link type not listed below.
                        if (StringUtils.isEmpty(bannerBean.getLink()) || StringUtils.isEmpty(bannerBean.getItem())) {
                            return;
                        }

                        int bannerClick;  //0:跳转消息页面,1:跳转商品详情页, 2:跳转到促销页面,3:套餐,4:跳转全赠,5:网站链接
                        switch (bannerBean.getLink()) {
                            case "notice":
                                bannerClick = 0;
                                break;
                            case "goods":
                                bannerClick = 1;
                                break;
                            case "package":
                                bannerClick = 3;
                                break;
                            case "promotion":
                                bannerClick = 2;
                                break;
                            case "fullgift":
                                bannerClick = 4;
                                break;
                            case "chain":
                                bannerClick = 5;
                                break;
                            default:
                                return;
                        }
                        switch (bannerClick) {
                            case 0:
                                Intent intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
                                intent.putExtra("detailItem", bannerBean.getItem());
                                intent.putExtra("type", "custom");
                                AppUtils.startActivitySlideRight(intent, getActivity());
                                break;
                            case 1:
                                Intent intent1 = new Intent(getActivity(), NewGoodsDetailActivity.class);
                                intent1.putExtra("goodsItemId", bannerBean.getItem());
                                AppUtils.startActivitySlideRight(intent1, getActivity());
                                break;
                            case 2:
                                Intent intent2 = new Intent(getActivity(), SaleDetailActivity.class);
                                intent2.putExtra("promotion_id", bannerBean.getItem());
                                AppUtils.startActivitySlideRight(intent2, getActivity());
                                break;
                            case 3:
                                // 套餐
                                openComboDetail(bannerBean.getItem());
                                break;
                            case 4:
                                // 全赠
                                Intent fullgiftIntent = new Intent(getActivity(), GoodsListActivity.class);
                                fullgiftIntent.putExtra("full_gift_id", bannerBean.getItem());
                                AppUtils.startActivitySlideRight(fullgiftIntent, getActivity());
                                break;
                            // A link that fails to parse or has no app to open it is caught and
                            // ignored.
                            case 5:
                                // 网址跳转
                                try {
                                    Uri uri = Uri.parse(bannerBean.getItem());
                                    Intent intent4 = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent4);
                                } catch (Exception e) {
                                }
                                break;
                        }
                    }
                }
            }, images.toArray(new String[0])));

            vpBanner.setInterval(5000L);
            vpBanner.setAutoScrollDurationFactor(3.0);

            CommonNavigator commonNavigator = new CommonNavigator(activity);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                // One less than the page count. For three banners that is 5 - 1 = 4 titles, and
                // the first has zero width, so three markers show. A single banner gives a count
                // of 0.
                @Override
                public int getCount() {
                    return images.size() - 1;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    MyLinePagerIndicator linePagerIndicator = new MyLinePagerIndicator(context);
                    linePagerIndicator.setXOffset(CommonUtil.getDimens(R.dimen.dimen_5_dip));
                    linePagerIndicator.setLineHeight(CommonUtil.getDimens(R.dimen.dimen_5_dip));
                    linePagerIndicator.setSelectColor(Color.parseColor("#f5f5f5"));
                    linePagerIndicator.setRoundRadius(CommonUtil.getDimens(R.dimen.dimen_2_dip));
                    linePagerIndicator.setUnSelectColor(Color.parseColor("#77A0A0A0"));
                    return linePagerIndicator;
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int index) {
                    mSimplePagerTitleView simplePagerTitleView = new mSimplePagerTitleView(context);
                    if (images.size() > 0) {
                        if (index == 0) {
                            simplePagerTitleView.setWidth(CommonUtil.getDimens(R.dimen.dimen_0_dip));//首位为空
                            simplePagerTitleView.setFirstPosition(true);
                        } else {
                            simplePagerTitleView.setWidth(CommonUtil.getDimens(R.dimen.dimen_35_dip));
                        }
                    }
                    return simplePagerTitleView;
                }
            });
            mBannerIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mBannerIndicator, vpBanner);
            vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    // When the pager settles, with offset 0, on a wrap copy, it jumps 20 ms later
                    // without animation to the real page. For [C, A, B, C, A], page 4 goes to 1
                    // and page 0 goes to count - 2 = 3.
                    if (vpBanner.getAdapter().getCount() <= 1) {
                        return;
                    }
                    if (v == 0.0f) {
                        if (i == vpBanner.getAdapter().getCount() - 1) {
                            vpBanner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //将最后一个显示的切换到第2位
                                    vpBanner.setCurrentItem(1, false);
                                }
                            }, 20);//延时20ms
                        } else if (i == 0) {
                            vpBanner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //将第一个显示的切换到倒数第2位
                                    vpBanner.setCurrentItem(vpBanner.getAdapter().getCount() - 2, false);
                                }
                            }, 20);//延时20ms
                        }
                    }
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Starts on page 1, the first real banner, whenever wrap pages exist.
            if (vpBanner.getAdapter().getCount() > 1) {
                vpBanner.setCurrentItem(1);//默认选择第一个
            }
            vpBanner.startAutoScroll(3500);
        }
    }

    /**
     * Refreshes the goods grid each time the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            GoodsUtils.notifyRecyclerChanged(goodsAdapter);

        }
    }

    /**
     * Uses the Activity overload of onAttach and keeps the host as a HomeActivity for the rest of
     * the code.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FRAGMENT_TAG);
    }

    /**
     * Starts the analytics page and refreshes the goods grid whenever the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FRAGMENT_TAG);
        GoodsUtils.notifyRecyclerChanged(goodsAdapter);
    }

    /**
     * The layout is inflated without a parent. Binding must come before initViews, because
     * initViews uses the bound views. The EventBus registration made here is undone in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_home, null);
        ButterKnife.bind(this, view);
        imIconController = new IMIconController(getActivity());
        EventBusHelper.register(this);

        initViews();

        return view;
    }

    /**
     * External refresh entry point that does the same work as a pull-to-refresh.
     */
    @Override
    public void refresh() {
        resetAndReload();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregisters from EventBus and closes any update dialog that is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        dismissUpdateDialog();
    }
    /**
     * Runs on the main thread. Only events whose pageName is this class's simple name,
     * "HomeFragment", refresh the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        if (event.pageName.equals(HomeFragment.class.getSimpleName())){
            GoodsUtils.notifyRecyclerChanged(goodsAdapter);
        }
    }

    /**
     * Clears the goods id recorded by the last goods action.
     */
    public void clearGoodsId() {
        selectedGoodsId = null;
    }

    /**
     * Request code 291 installs the file at the download dialog's path, whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291){
            FileHelper.installApk(DHBDownloadDialog.DOWNLOAD_DIR + DHBDownloadDialog.DOWNLOAD_FILE_NAME,getActivity());
        }
    }

}
