/*
 * Shows one full-discount promotion and the goods it covers, with a cart summary footer. onCreate
 * reads the promotion id from the Intent, binds views, then sends two POST requests: the promotion
 * detail (request code 1025) and its goods list (400). Both answers come back through
 * networkSuccess, which sends them to bindPromotion and setupGoodsList. bindPromotion fills the
 * header, countdown, status badge, rules and footer, and records where the cart icon sits for the
 * add-to-cart animation. The activity subscribes to EventBus from onCreate to onDestroy, so cart
 * events refresh the footer and the goods list on the main thread.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.FullDiscountDetailListAdapter;
import com.rs.dhb.base.adapter.FullDiscountsRuleAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 满折详情
 */
public class FullDiscountDetailActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.scrollv)
    NestedScrollView scrollView;
    @BindView(R.id.img)
    SimpleDraweeView imgV;
    @BindView(R.id.tv_starttime)
    TextView startTimeV;
    @BindView(R.id.tv_endtime)
    TextView endTimeV;
    @BindView(R.id.tv_delivery_date)
    TextView deliveryDateV;
    @BindView(R.id.cutdown_text)
    TextView cutdownTextV;
    @BindView(R.id.tv_available_day)
    TextView dayV;
    @BindView(R.id.tv_available_hour)
    TextView hourV;
    @BindView(R.id.tv_available_minute)
    TextView minuteV;
    @BindView(R.id.tv_status_underway)
    TextView statusUnderwayV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.desc)
    TextView descV;
    @BindView(R.id.desc_line)
    View desc_line;
    @BindView(R.id.desc_text)
    TextView desc_text;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView totleV;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.addBtn)
    TextView cartbtn;
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.ll_during)
    LinearLayout llDuring;

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.buy_list)
    RecyclerView buyListV;
    @BindView(R.id.z_desc_line)
    RelativeLayout descZVLine;
    @BindView(R.id.share_btn)
    TextView shareBtn;
    @BindView(R.id.rule_list)
    RealHeightListView ruleListV;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.loop_text)
    TextView loopTextV;

    /**
     * Read once from the "promotion_id" Intent extra; both requests send it, and cart requests
     * built in the goods callback are tagged with it.
     */
    private String promotionId;
    /**
     * Null until the 1025 response arrives with data; showShareDialog reads it without a check, so
     * sharing relies on the detail having loaded.
     */
    private FullDiscountsResult.DataBean promotionData;
    private FullDiscountDetailListAdapter goodsAdapter;
    private List<GoodsItem> goodsList;
    /**
     * Stay null when the detail lacks a start or end date, and the share dialog then receives null
     * times.
     */
    private String startDate;
    private String endDate;

    /**
     * Filled by getLocationInWindow at the end of bindPromotion and used as the flight target of
     * the add-to-cart animation; it holds {0, 0} until then.
     */
    private int[] cartIconLocation = new int[2];// 购物车图标在窗口中的位置


    public static final String SALE_PAGE_NAME = "SaleDetailActivity";
    public static final String FULL_DISCOUNTS_TYPE = "full_discounts";

    private IMIconController imIconController;

    /**
     * Set on every add-to-cart or open-detail tap to the goods id at the tapped position.
     */
    private String selectedGoodsId;

    @Override
    public void networkFailure(int requestCode, Object errorCode) {

    }

    /**
     * Responses are routed by the request codes passed to ZenviDexNet: 1025 from loadData and 400
     * from loadGoodsList.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1025://满折促销详情
                Logger.d("result", result.toString());
                FullDiscountsResult sdr = (FullDiscountsResult) JsonUtils.fromJson(result.toString(),
                        FullDiscountsResult.class);
                if (null != sdr && null != sdr.getData()) {
                    promotionData = sdr.getData();
                    bindPromotion();
                }
                break;
            case 400://获取购买商品列表
                GoodsResult gr = (GoodsResult) JsonUtils.fromJson(result.toString(), GoodsResult.class);
                if (null != gr && null != gr.getData() && !CollectionUtils.isEmpty(gr.getData().getList())) {
                    goodsList = gr.getData().getList();
                    setupGoodsList(goodsList);
                } else {
                    buyListV.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void closeActivity() {
        LoadingDialog.show(this, "");
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    private void initListeners() {
        // Back button and system back both end in closeActivity, which calls finish.
        ibBack.setOnClickListener(v -> closeActivity());

        // Posted so the code runs after layout, when rootLayout has a width and cartLayout a
        // screen position. The IM icon is placed at the cart layout's x plus the root width, minus
        // 1.25 icon sizes, and 1.5 icon sizes above the cart layout's top. For example, with an
        // icon size of 40 it sits 50 px in from that edge and 60 px higher.
        rootLayout.post(() -> {
            int[] location = new int[2];
            cartLayout.getLocationOnScreen(location);
            if (CommonUtil.isOpenIM()) {
                imIconController.showIconAt(rootLayout, location[0] + rootLayout.getWidth() - (int) (imIconController.iconSize * 1.25), location[1]
                        - (int) (imIconController.iconSize * 1.5));
            }
        });
        // Sharing stays hidden, yet the click listener is still wired to showShareDialog.
        shareBtn.setVisibility(View.GONE);
        shareBtn.setOnClickListener(view -> showShareDialog());
        // Visitors get the visitor prompt instead of the cart; others open NewCartActivity with
        // request code 0.
        rlCart.setOnClickListener(v -> {
            //判断是否是游客
            if (ConfigHelper.isVisitor()) {
                ConfigHelper.showVisitor(this);
            } else {
                LoadingDialog.show(this, "");
                LoadingDialog.dismiss();
                AppUtils.startActivityForResultSlideRight(new Intent(FullDiscountDetailActivity.this, NewCartActivity.class), this, 0);
            }
        });
    }

    /**
     * The server picks its handler from "c" and "a"; "val" carries the JSON of the session key and
     * promotion id. The response is routed by code 1025.
     */
    private void loadData() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> xmap = new HashMap<>();
        xmap.put("skey", AppUtils.deviceToken);
        xmap.put("promotion_id", promotionId);
        Map<String, String> postData = new HashMap<>();
        postData.put("c", "Promotion");
        postData.put("a", "fullDiscountsPromotionDetail");
        // The loading dialog shown here is dismissed at the end of bindPromotion, which runs only
        // when the response has data.
        postData.put("val", JsonUtils.mapToJson(xmap));
        ZenviDexNet.doPostWithHandleError(this, url, 1025, postData);
    }

    /**
     * 分享
     */
    private void showShareDialog() {

        // The share title is set only when the app config and its company name are present; the QR
        // link and picture come from the loaded promotion.
        ShareDataInfo dialogInfo = new ShareDataInfo();
        APPConfigResult.APPConfigData configData = DhbApplication.appConfig;
        if (null != configData && !StringUtils.isEmpty(configData.getCompany_name())) {
            dialogInfo.share_title = DhbApplication.appConfig.getCompany_name();
        }
        dialogInfo.pictureRes = R.drawable.icon_mlh;
        dialogInfo.picture = promotionData.getImg();
        dialogInfo.promotionName = promotionData.getName();
        dialogInfo.startTime = startDate;
        dialogInfo.endTime = endDate;
        dialogInfo.qrLink = promotionData.getShare_link();
        dialogInfo.dialogType = 0;

        new SharePromotionDialog(this, dialogInfo).show();
    }

    private void bindPromotion() {

        if (!StringUtils.isEmpty(promotionData.getImg()))
            imgV.setImageURI(Uri.parse(promotionData.getImg()));

        nameV.setText(promotionData.getName());

        // The dates, daily time scope, countdown and status badge are all filled only when both
        // start and end dates are non-empty; otherwise those views keep their layout defaults.
        if (!StringUtils.isEmpty(promotionData.getStart_date()) && !StringUtils.isEmpty(promotionData.getEnd_date())) {
            startDate = promotionData.getStart_date();
            endDate = promotionData.getEnd_date();

            startTimeV.setText("开始：" + startDate);
            endTimeV.setText("结束：" + endDate);

            if (StringUtils.isEmpty(promotionData.getScope_time())) {
                deliveryDateV.setVisibility(View.GONE);
            } else {
                deliveryDateV.setVisibility(View.VISIBLE);
                deliveryDateV.setText("每天：" + promotionData.getScope_time());
                cutdownTextV.setText(promotionData.getCountdown_trans());
            }

            // The countdown is split into days, hours and minutes. For example, formatted hours
            // "50" gives day 2, hour 2; under 24 hours, day stays 0. intValue drops any fraction
            // of the parsed hours.
            String hours = CommonUtil.formatDuringHour(promotionData.getCountdown());
            String mins = CommonUtil.formatDuringMinutes(promotionData.getCountdown());
            int hour = NumberUtils.parseDouble(hours).intValue();
            int day = 0;
            if (hour >= 24) {
                day = hour / 24;
                hour %= 24;
            }
            dayV.setText(String.valueOf(day));
            hourV.setText(String.valueOf(hour));
            minuteV.setText(mins);

            // Status 1 and 3 show a grey badge with the inactive dot, and 2 shows a green badge
            // with the active dot. The countdown row is hidden only for 3, and any other value
            // leaves the badge as it was.
            switch (promotionData.getStatus()) {
                case 1://未开始
                    llDuring.setVisibility(View.VISIBLE);
                    statusUnderwayV.setTextColor(Color.GRAY);
                    statusUnderwayV.setText("未开始");
                    Drawable drawable1 = getResources().getDrawable(
                            R.drawable.shape_sale_un_point);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(drawable1, null, null, null);
                    break;
                case 2://进行中
                    llDuring.setVisibility(View.VISIBLE);
                    statusUnderwayV.setTextColor(Color.parseColor("#0ba62c"));
                    statusUnderwayV.setText("进行中");
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.shape_sale_point);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 3://结束
                    llDuring.setVisibility(View.GONE);
                    statusUnderwayV.setTextColor(Color.GRAY);
                    statusUnderwayV.setText("已结束");
                    Drawable drawable3 = getResources().getDrawable(
                            R.drawable.shape_sale_un_point);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(drawable3, null, null, null);
                    break;
            }
        }

        // 满折描述
        if (StringUtils.isEmpty(promotionData.getDesc())) {
            descV.setVisibility(View.GONE);
            desc_line.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);
        } else {
            descV.setText(promotionData.getDesc());
        }

        // 促销规则
        ruleListV.setAdapter(new FullDiscountsRuleAdapter(promotionData.getPromotion_rule()));
        //是否循环
        if ("T".equals(promotionData.getIs_day_loop())) {
            loopTextV.setVisibility(View.VISIBLE);
            loopTextV.setText(promotionData.getLoop_trans());
        }

        scrollView.smoothScrollTo(0, 0);

        // Called directly with a null event, since refreshCartInfo reads only CartManager's last
        // cart data and ignores its argument.
        refreshCartInfo(null);

        // Captured after the views are bound and laid out; a later move of the icon is not picked
        // up because this is the only place the location is read.
        cartIcon.getLocationInWindow(cartIconLocation);

        LoadingDialog.dismiss();
    }

    /**
     * Asks for page 1 with step 200 in one request, so a promotion with more goods than that shows
     * only the first page. The response is routed by code 400.
     */
    private void loadGoodsList() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> xmap = new HashMap<>();
        xmap.put("skey", AppUtils.deviceToken);
        xmap.put("promotion_id", promotionId);
        xmap.put("type", FULL_DISCOUNTS_TYPE);
        xmap.put("page", "1");
        xmap.put("step", "200");
        Map<String, String> postData = new HashMap<>();
        postData.put("c", "Promotion");
        postData.put("a", "getGoodsList");
        postData.put("val", JsonUtils.mapToJson(xmap));
        ZenviDexNet.doPostWithHandleError(this, url, 400, postData);
    }


    private void setupGoodsList(List<GoodsItem> goodsList) {
        // The adapter, layout manager and callback are built only on the first call; later calls
        // leave the existing adapter and its list unchanged. The callback captures this goodsList,
        // so callback positions index into it.
        if (goodsAdapter == null) {
            buyListV.setLayoutManager(new DHBLinearLayoutManager(this, 1, false));
            // Static promotion info is set before the adapter is constructed, so the adapter can
            // tag its items with this promotion.
            FullDiscountDetailListAdapter.setPromotionInfo(goodsList, promotionId, FULL_DISCOUNTS_TYPE);
            goodsAdapter = new FullDiscountDetailListAdapter(goodsList);

            //单一的回调接口，点击事件
            goodsAdapter.setCallback((type, position, object, img) -> {

                // Callback types: 200 adds to the cart, 300 opens goods detail, and 201 loads
                // purchase options.
                if (type == 200) {  //加入到购物车
                    selectedGoodsId = goodsList.get(position).getGoods_id();
                    if (object instanceof CartRequest) {
                        CartRequest cartRequest = (CartRequest) object;
                        cartRequest.promotion_id = promotionId;
                        cartRequest.promotion_type = FullDiscountDetailActivity.FULL_DISCOUNTS_TYPE;

                        List<CartRequest> cartRequests = new ArrayList<>();
                        cartRequests.add(cartRequest);

                        // The request is tagged with this promotion before it is sent through
                        // CartManager as a one-item list.
                        CartManager.addCartItems(this, cartRequests);

                        // The fly animation runs only when the added quantity exceeds the item's
                        // current number. For example, number "2" and quantity "3" animate, but
                        // "3" and "3" do not. A non-numeric value on either side counts as 0.
                        String priNowNumber = goodsList.get(position).getNumber();
                        double totalDouble = 0;
                        if (StringUtils.isNumber(priNowNumber)) {
                            totalDouble = NumberUtils.parseDouble(priNowNumber);
                        }

                        String addNowNumber = cartRequest.quantity;
                        double addNowDouble = 0;
                        if (StringUtils.isNumber(addNowNumber)) {
                            addNowDouble = NumberUtils.parseDouble(addNowNumber);
                        }

                        if (addNowDouble > totalDouble) {
                            CartManager.flyFromPosition(cartIconLocation, img, cartIcon, rootLayout, getApplicationContext(), () -> {
                            });
                        }

                    }
                } else if (type == 300) {  //跳转到商品的详情
                    selectedGoodsId = goodsList.get(position).getGoods_id();
                    GoodsItem goodsItem = goodsList.get(position);
                    Intent intent = new Intent(this, NewGoodsDetailActivity.class);
                    if (object instanceof String) {
                        intent.putExtra("name", (String) object);
                    }
                    // The tapped image's drawing cache is handed to the next screen through the
                    // static AppUtils.launchBitmap.
                    if (img instanceof ImageView) {
                        ImageView imageView = (ImageView) img;
                        imageView.setDrawingCacheEnabled(true);
                        AppUtils.launchBitmap = imageView.getDrawingCache();
                    }
                    intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                    intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
                    startActivity(intent);
                } else if (type == 201) {
                    GoodsItem goodsItem = (GoodsItem) object;

                    // Uses the promotion id from the Intent, so it does not wait for the detail response.
                    cartPresenter.loadOptionsByCart(goodsItem.getGoods_id(),
                            "promotionDetail", goodsItem.getPrice_id(),
                            promotionId, FULL_DISCOUNTS_TYPE);
                }
            });

            // Whenever the adapter reports a refresh, the list jumps back to its first item.
            goodsAdapter.setOnRefreshedListener(() -> {
                buyListV.scrollToPosition(0);
            });

            buyListV.setAdapter(goodsAdapter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_discount_detail);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        imIconController = new IMIconController(this);
        promotionId = getIntent().getStringExtra("promotion_id");

        // Created before any request, so the type-201 callback always has an option loader.
        cartPresenter = new MultiOptionLoader(this);

        loadData();

        loadGoodsList();

        initListeners();
    }


    private MultiOptionLoader cartPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        GoodsUtils.notifyRecyclerChanged(goodsAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCartInfo(EventCartInfo event) {

        double g = 0, s = 0, prices = 0;
        // 购物车
        NewCartResult.DataBean cartInfo = CartManager.getLastCartData();
        if (cartInfo != null) {
            g = NumberUtils.parseDouble(cartInfo.getCount());
            s = NumberUtils.parseDouble(cartInfo.getTotal_quantity());
            prices = NumberUtils.parseDouble(cartInfo.getTotal_money());

            if (cartInfo.getHas_error()) {
                List<CartBaseInfoResult.CartErrorResponse> errors = cartInfo.getErrors();
                StringBuffer errTips = new StringBuffer();
                for (CartBaseInfoResult.CartErrorResponse error : errors) {
                    errTips.append(error.message);
                    errTips.append("；");
                }
                if (errTips.length() > 1) {
                    errTips.deleteCharAt(errTips.length() - 1);
                    ToastUtil.showToast(errTips.toString());
                }
            }
        }

        priceV.setText(CommonUtil.roundPriceBySystem(prices));
        cartCountV.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(g), 0));

        totleV.setText(getString(R.string.gong_djc) + g + getString(R.string.zhongshangpin_sx3) + s
                + getString(R.string.ge_e3c));

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SALE_PAGE_NAME);
        // Rebinding the list on resume picks up cart changes made on other screens, such as the
        // cart or goods detail.
        GoodsUtils.notifyRecyclerChanged(goodsAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SALE_PAGE_NAME);
    }

    public static final int MAX_QUANTITY = 100000;

    /**
     * Collects the first entry of each list in the map, in the map's iteration order; an empty
     * list in any entry throws IndexOutOfBoundsException.
     */
    private List<Map<String, String>> toFirstItems(Map<String, List<Map<String, String>>> map) {
        List<Map<String, String>> firstList = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> e : map.entrySet()) {
            Map<String, String> sub = e.getValue().get(0);
            firstList.add(sub);
        }
        return firstList;
    }
}
