/*
 * Shows one sales promotion fetched from the server by the "promotion_id" extra, lets the user set
 * quantities for its goods and keeps a cart summary at the bottom of the screen. onCreate calls
 * loadData, and the reply with request id 1025 fills promotionData, buyList and giftList before
 * bindPromotion fills the views and builds the list adapters. Quantity changes come back through
 * buyListListener, which records the newest line in cartMap and passes it to addToCart. For
 * "group_buy" promotions the cart lives only in cartMap and the bottom button submits it (request
 * id 410, then ConfirmOrderActivity). For other types, lines go to CartManager and the totals are
 * read from its last cart data.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.GiftListAdapter;
import com.rs.dhb.base.adapter.SaleBuyListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.sale.model.SaleModel;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.ObservableScrollView;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives replies from ZenviDexNet.doPostWithHandleError through networkSuccess, keyed by the
 * integer request id given when the request was sent.
 */
public class SaleDetailActivity extends DHBActivity implements NetworkCallback {
    public static final String TAG = "SaleDetailActivity";
    public static final int    MAX_QUANTITY = 100000;
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.img)
    SimpleDraweeView imgV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.condition)
    TextView conditionV;
    @BindView(R.id.totle_goods)
    TextView totleV;
    @BindView(R.id.scrollv)
    ObservableScrollView scrollView;
    @BindView(R.id.category)
    ImageView category;
    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    @BindView(R.id.buy_list)
    RealHeightListView buyListV;
    @BindView(R.id.z_list)
    RealHeightListView giftListV;
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    @BindView(R.id.addBtn)
    TextView cartbtn;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.desc)
    TextView descV;
    @BindView(R.id.z_desc)
    TextView descZV;
    @BindView(R.id.z_desc_line)
    RelativeLayout descZVLine;
    @BindView(R.id.share_btn)
    TextView shareBtn;
    @BindView(R.id.tv_starttime)
    TextView startTimeV;
    @BindView(R.id.tv_endtime)
    TextView endTimeV;
    @BindView(R.id.tv_available_hour)
    TextView hourV;
    @BindView(R.id.tv_available_minute)
    TextView minuteV;
    @BindView(R.id.tv_status_underway)
    TextView statusUnderwayV;
    @BindView(R.id.tv_status)
    TextView statusV;
    @BindView(R.id.ll_during)
    LinearLayout llDuring;
    @BindView(R.id.tv_joined_num)
    TextView joinedNumV;
    @BindView(R.id.tv_delivery_date)
    TextView deliveryDateV;
    /**
     * For promotions other than group buy, receives the buy list through mergeDBData just before
     * bindPromotion builds the adapters from that list.
     */
    private   SaleModel                                    saleModel    = new SaleModel();
    private   SaleBuyListAdapter                           buyListAdapter;
    private   GiftListAdapter                              giftListAdapter;
    private   String                                       promotionId;
    private   String                                       startTime;
    private   String                                       endTime;
    /**
     * Set from the 1025 reply and handed to the adapter, so a position reported by the adapter
     * indexes this same list.
     */
    private   List<SaleDetailResultNew.DataBean.BuyListBean>  buyList;
    private   List<SaleDetailResultNew.DataBean.GiftListBean> giftList;
    /**
     * Used only from onCenterClick to load a goods item's options, tagged with this promotion's id
     * and type.
     */
    private   MultiOptionLoader                            promotionCartManager;
    private   IMIconController                             imIconController;
    private   SaleDetailResultNew.DataBean                 promotionData;
    /**
     * Filled by getLocationInWindow at the end of bindPromotion and used as the target point of
     * the fly-to-cart animation.
     */
    private   int[]                                        cartIconLocation = new int[2];
    /**
     * Keyed by price id, each value a one-element list holding the newest parameter map for that
     * line. A later change to the same price id replaces the entry, so size() counts distinct
     * price ids touched. An entry stays even when its number drops to "0".
     */
    private Map<String, List<Map<String, String>>> cartMap = new HashMap<>();
    private Map<String, Double> numberMap = new HashMap<>();

    private SaleBuyListAdapter.BuyListListener buyListListener = new SaleBuyListAdapter.BuyListListener() {
        @Override
        public void onGoodsClick(int pos, ImageView imageView, String imgUrl) {
            // pos is the adapter position, which matches buyList because the adapter was built
            // from that list.
            openGoodsDetail(buyList.get(pos).getGoods_id(), imageView, imgUrl);
        }

        @Override
        public void onCenterClick(int currentNum, SaleDetailResultNew.DataBean.BuyListBean item) {
            // Options are loaded only when the adapter reports the value 201 and the promotion is
            // not a group buy.
            if (currentNum == 201
                    && !promotionData.getPromotion_type().equals("group_buy")) {
                promotionCartManager.loadOptionsByCart(item.getGoods_id(),
                        "promotionDetail", item.getPrice_id(),promotionData.getPromotion_id(),promotionData.getPromotion_type());
            }
        }

        @Override
        public void onNumberChanged(int position, String currentNum, View flyStart) {
            SaleDetailResultNew.DataBean.BuyListBean buyItem = buyList.get(position);
            // The keys written here are the ones read later: goods_id, price_id, number and units
            // by addToCart, and number, price and cvsNumber by refreshCartTotal.
            Map<String, String> params = new HashMap<>();
            params.put("price_id", buyItem.getPrice_id());
            params.put("goods_id", buyItem.getGoods_id());
            params.put("options_id", buyItem.getOptions_id());
            params.put("number", currentNum);
            params.put("units", buyItem.getOrder_units());
            String goods_price = buyItem.getGoods_price();
            // A non-empty promotion price takes precedence over the plain goods price.
            params.put("price", !StringUtils.isEmpty(buyItem.getPromotion_price())? buyItem.getPromotion_price(): goods_price);
            String conversionNumber = buyItem.getConversion_number();
            // The unit multiplier is the rate_number of units_price when both are present, and the
            // item's conversion number otherwise.
            params.put("cvsNumber", buyItem.getUnits_price() != null && buyItem.getUnits_price().getRate_number() != null ? buyItem.getUnits_price().getRate_number() : conversionNumber);
            // "T" when the item has at least one tiered number price, "F" when the list is null or
            // empty.
            params.put("hasStgPrice", buyItem.getNumber_price() == null || buyItem.getNumber_price().size() == 0 ? "F":"T");
            try {
                // If serialization throws, the stack trace is printed and stgPrice is left out of
                // the map.
                params.put("stgPrice", StringUtils.serialize(buyItem.getNumber_price()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<Map<String, String>> cartListOfItem = new ArrayList<>();
            cartListOfItem.add(params);
            // Replacing the entry keeps only the latest quantity for this price id.
            cartMap.put(buyItem.getPrice_id(), cartListOfItem);
            String currentNumStr = buyList.get(position).getNumber();
            // The item's stored number is the quantity before this change, and non-numeric text
            // counts as 0. For example, a stored "3" with a new "5" plays the animation, while a
            // new "2" only refreshes the gift list.
            double oldNum = StringUtils.isNumeric(currentNumStr) ? Double.valueOf(currentNumStr) : 0;
            String newestNumStr = params.get("number");
            double newestNum = StringUtils.isNumeric(newestNumStr) ? Double.valueOf(newestNumStr) : 0;
            // The cart is updated before the comparison, so decreases still reach the cart. Only
            // increases get the animation.
            addToCart(cartListOfItem);
            if (oldNum >= newestNum) {
                if (giftListAdapter != null) {
                    giftListAdapter.notifyDataSetChanged();
                }
                return;
            }
            // Animates from the tapped view to the cart icon and refreshes the gift list in the
            // completion callback instead of right away.
            CartManager.flyFromPosition(cartIconLocation, flyStart, cartIcon, rootLayout,SaleDetailActivity.this,
                    () -> {
                        if (giftListAdapter != null) {
                            giftListAdapter.notifyDataSetChanged();
                        }
                    });
        }
    };
    private GiftListAdapter.GiftItemListener giftListListener = new GiftListAdapter.GiftItemListener() {
        @Override
        public void onGoodsClick(int pos, ImageView imageView, String imgUrl) {
            openGoodsDetail(giftList.get(pos).getGoods_id(), imageView, imgUrl);
        }
    };

    /**
     * Group buy never calls the cart service here: totals are recomputed from cartMap at once.
     * Every other type builds one CartRequest per map, tagged with the promotion id and type, and
     * sends them through CartManager.addCartItems.
     */
    private void addToCart(List<Map<String,String>> list) {
        if ("group_buy".equals(promotionData.getPromotion_type())) {
            refreshCartTotal(null);
        } else {
            List<CartRequest> lists = new ArrayList<>();
            for (Map<String, String> goodsitem : list) {
                lists.add(CartRequest.getRequestInstance(goodsitem.get("goods_id"), goodsitem.get("price_id"),
                        goodsitem.get("number"), goodsitem.get("units"), promotionData.getPromotion_id(), promotionData.getPromotion_type()));
            }
            CartManager.addCartItems(SaleDetailActivity.this, lists);
        }
    }

    /**
     * Runs on the main thread through EventBus and redraws the buy list after an add-to-cart
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew eacn) {
        GoodsUtils.notifyAdapterChanged(buyListAdapter);
    }

    /**
     * Also called directly with null. For group buy it sums cartMap: a line with number 2, price
     * 10 and cvsNumber 6 adds 2*6*10 = 120 to the price and 2 to the quantity, and the kind count
     * is cartMap.size(). For other types the three figures come from CartManager's last cart data.
     * When that data is null, the kind count stays cartMap.size() and the quantity and price stay
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCartTotal(EventCartInfo eventCartInfo) {
        double cartCount = cartMap.size();
        double totalNum = 0;
        double totalPrice = 0;
        if ("group_buy".equals(promotionData.getPromotion_type())) {
            for (String priceId : cartMap.keySet()) {
                List<Map<String, String>> goodsitems = cartMap.get(priceId);
                for (Map<String, String> goodsitem : goodsitems) {
                    double currentNum = NumberUtils.parseDouble(goodsitem.get("number"));
                    double price = NumberUtils.parseDouble(goodsitem.get("price"));
                    double cvsNum = NumberUtils.parseDouble(goodsitem.get("cvsNumber"));
                    totalPrice += cvsNum * currentNum * price;
                    totalNum += currentNum;
                }
            }
        } else {
            NewCartResult.DataBean cartBaseInfo = CartManager.getLastCartData();
            if (cartBaseInfo != null) {
                cartCount = NumberUtils.parseDouble(cartBaseInfo.getCount());
                totalNum = NumberUtils.parseDouble(cartBaseInfo.getTotal_quantity());
                totalPrice = NumberUtils.parseDouble(cartBaseInfo.getTotal_money());
                if (cartBaseInfo.getHas_error()) {
                    // Joins every error message with a full-width semicolon and then drops the
                    // last character, the trailing separator.
                    StringBuffer errorMsg = new StringBuffer();
                    for (CartBaseInfoResult.CartErrorResponse
                            error : cartBaseInfo.getErrors()) {
                        errorMsg.append(error.message);
                        errorMsg.append("；");
                    }
                    // A single error with an empty message leaves only the separator, which has
                    // length 1, so no toast is shown.
                    if (errorMsg.length() > 1) {
                        errorMsg.deleteCharAt(errorMsg.length() - 1);
                        ToastUtil.showToast(errorMsg.toString());
                    }
                }
            }
        }
        priceV.setText(CommonUtil.roundPriceBySystem(totalPrice));
        cartCountV.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(cartCount), 0));
        // The kind count is shown as 0 whenever the total quantity is 0, even if cartMap still
        // holds entries.
        totleV.setText(getString(R.string.gong_djc) + (totalNum != 0 ? cartCount : 0) + getString(R.string.zhongshangpin_sx3) + totalNum + getString(R.string.ge_e3c));
    }

    /**
     * Stores the image view's drawing cache in the static AppUtils.launchBitmap before starting
     * the detail screen, so it must be set before the activity is launched.
     */
    private void openGoodsDetail(String goodsId, ImageView imageView, String imgUrl) {
        Intent intent = new Intent(this, NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goodsId);
        imageView.setDrawingCacheEnabled(true);
        AppUtils.launchBitmap = imageView.getDrawingCache();
        AppUtils.startActivitySlideRight(intent,this);
    }

    /**
     * An empty cartMap only shows a toast and sends nothing. Otherwise a loading dialog is shown
     * and the reply comes back to networkSuccess as request id 410.
     */
    private void submitGroupBuy() {
        if (cartMap == null || cartMap.size() == 0) {
            ToastUtil.showToast(this, getString(R.string.gouwuche_oba));
            return;
        } else {
            LoadingDialog.show(SaleDetailActivity.this, "");
        }
        String url = C.BaseUrl;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("skey", AppUtils.deviceToken);
        paramsMap.put("promotion_id", promotionId);
        Gson gson = new Gson();
        // The cart is sent as a JSON array of the same parameter maps built in onNumberChanged.
        paramsMap.put("cart", gson.toJson(buildCartList(cartMap)));
        Map<String, String> pageMap = new HashMap<>();
        pageMap.put("c", "DingHuo");
        pageMap.put("a", "promotionSubmitCheck");
        pageMap.put("val", JsonUtils.mapToJson(paramsMap));
        ZenviDexNet.doPostWithHandleError(this,url,410,pageMap);
    }

    /**
     * Takes the first map of each entry, because onNumberChanged always stores exactly one map per
     * price id. The output order follows HashMap iteration, not the buy list order.
     */
    private List<Map<String,String>> buildCartList(Map<String, List<Map<String, String>>> cartMap) {
        List<Map<String,String>> cartList = new ArrayList<>();
        for (Map.Entry<String,List<Map<String,String>>> item : cartMap.entrySet()) {
            cartList.add(item.getValue().get(0));
        }
        return cartList;
    }

    /**
     * The switch sets the category badge, the placeholder image, the condition text and the
     * description per promotion type. An unrecognized type keeps the default placeholder and
     * leaves condition and desc null.
     */
    private void bindPromotion() {//赋值活动详情
        String desc = null;
        int imageRes = R.drawable.dft_mz;
        String condition = null;
        // Switching on a String throws a NullPointerException when the promotion type is null.
        switch (promotionData.getPromotion_type()) {
            case "buy_present":
                category.setImageResource(R.drawable.mz01);
                condition = promotionData.getPromotion_rule();
                // desc is set only for buy_present, so the gift description row further down is
                // visible only for that type.
                desc = getString(R.string.goumaiyi_u6l) + promotionData.getGoods_counts() + promotionData.getBase_units() + getString(R.string.zengsongyi_bt4);
                deliveryDateV.setVisibility(View.GONE);
                break;
            case "special":
                imageRes = R.drawable.dft_tj;
                condition = getString(R.string.zuidi_o3q) + promotionData.getMin_price() + getString(R.string.qi_qwj);
                category.setImageResource(R.drawable.tj01);
                deliveryDateV.setVisibility(View.GONE);
                break;
            // Group buy replaces the cart flow: the button is relabeled, the cart icon and count
            // are hidden, and the background comes from the skin's "rect_bg" drawable or, if the
            // skin has none, the orange gradient.
            case "group_buy":
                imageRes = R.drawable.dft_tg;
                category.setImageResource(R.drawable.tg01);
                condition = promotionData.getPromotion_rule();
                cartbtn.setText(getString(R.string.tijiaodingdan_woh));
                cartIcon.setVisibility(View.GONE);
                cartCountV.setVisibility(View.GONE);
                Drawable drawable = SkinManager.getInstance().drawables.get("rect_bg");
                if(drawable != null){
                    rlCart.setBackground(drawable);
                }
                else {
                    rlCart.setBackgroundResource(R.drawable.button_p_gradient_bg_orange);
                }
                deliveryDateV.setVisibility(View.VISIBLE);
                deliveryDateV.setText(getString(R.string.fahuo_hp1) + promotionData.getDelivery_date());
                //已参团的数量
                joinedNumV.setText(getString(R.string.yicantuan_ljl) + (promotionData.getJoined_count() + promotionData.getVirtual_joined_count()) + getString(R.string.ren_f6h));
                joinedNumV.setVisibility(View.VISIBLE);
                break;
        }
        GenericDraweeHierarchy hierarchy = imgV.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy.setPlaceholderImage(imageRes);
        imgV.setHierarchy(hierarchy);
        if (!StringUtils.isEmpty(promotionData.getPicture_url())) {
            imgV.setImageURI(Uri.parse(promotionData.getPicture_url()));
        }
        //活动时间进行数据对接
        int beginTime = promotionData.getBegin_timestamp();
        int end_timestamp = promotionData.getEnd_timestamp();
        int serverTime = promotionData.getNow_timestamp();
        // The time fields are filled only when both timestamps are non-zero. Otherwise startTime
        // and endTime stay null, and sharePromotion then passes null times.
        if (beginTime != 0 && end_timestamp != 0) {
            startTime = CommonUtil.formatTime(beginTime, getString(R.string.yyy_bxf));
            endTime = CommonUtil.formatTime(end_timestamp, getString(R.string.yyy_bxf));
            startTimeV.setText(getString(R.string.kaishi_sq2) + startTime);
            endTimeV.setText(getString(R.string.jieshu_j2s) + endTime);
            // The remaining span is measured against the server's now_timestamp, not the device
            // clock. For example, end 1000 and now 400 pass 600 to both formatters.
            long during = end_timestamp - serverTime;
            String hour = CommonUtil.formatDuringHour(during);
            String minute = CommonUtil.formatDuringMinutes(during);
            hourV.setText(hour);
            minuteV.setText(minute);
            // The status is compared against a localized string resource, so the match depends on
            // the server returning text in that same language.
            if (promotionData.getPromotion_status().equals(getString(R.string.jinxingzhong_kwa))) {//进行中的活动，才有立即购买的按钮
                cartLayout.setVisibility(View.VISIBLE);
                statusUnderwayV.setTextColor(Color.GREEN);
                statusUnderwayV.setText(promotionData.getPromotion_status());
                llDuring.setVisibility(View.VISIBLE);
                statusV.setVisibility(View.GONE);
            } else {//非进行中的活动，只显示状态
                cartLayout.setVisibility(View.GONE);
                statusV.setText(promotionData.getPromotion_status());
                statusUnderwayV.setVisibility(View.GONE);
                statusV.setVisibility(View.VISIBLE);
                statusV.setTextColor(Color.GRAY);
                llDuring.setVisibility(View.GONE);
            }
        }
        nameV.setText(promotionData.getPromotion_name());
        conditionV.setText(condition);
        //活动说明：备注和简述
        descV.setText(promotionData.getPromotion_desc() + "\n" + promotionData.getPromotion_about());
        if (!StringUtils.isEmpty(desc)) {
            descZV.setText(Html.fromHtml(desc));
            descZVLine.setVisibility(View.VISIBLE);
            descZV.setVisibility(View.VISIBLE);
        } else {
            descZV.setVisibility(View.GONE);
            descZVLine.setVisibility(View.GONE);
        }
        // Adapters are created only for non-empty lists. Otherwise no listener callbacks arrive
        // and giftListAdapter stays null, which is why the callbacks check it for null.
        if (buyList != null && buyList.size() > 0) {//可能为空
            buyListAdapter = new SaleBuyListAdapter(buyList, promotionData.getPromotion_status(), promotionData.getPromotion_type(), promotionData.getPromotion_id(),this);

            buyListAdapter.setListener(buyListListener);
            buyListV.setAdapter(buyListAdapter);
        }
        if (giftList != null && giftList.size() > 0) {//可能为空
            giftListAdapter = new GiftListAdapter(giftList,this,promotionData);//赠品把活动数据传进相应adapter
            giftListAdapter.setListener(giftListListener);
            giftListV.setAdapter(giftListAdapter);
        }
        // Runs after all views are filled: scrolls back to the top, computes the totals, records
        // the cart icon position for the animation and dismisses the dialog shown by loadData.
        scrollView.smoothScrollTo(0, 0);
        refreshCartTotal(null);
        cartIcon.getLocationInWindow(cartIconLocation);
        LoadingDialog.dismiss();
    }

    /**
     * The title is the configured company name when one is set. The picture URL is passed together
     * with a per-type fallback image resource.
     */
    private void sharePromotion() {
        ShareDataInfo shareDataInfo = new ShareDataInfo();
        if(DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())){
            shareDataInfo.share_title = DhbApplication.appConfig.getCompany_name();
        }

        int imageRes = R.drawable.dft_mz;
        switch (promotionData.getPromotion_type()){
            case "buy_present":
                imageRes = R.drawable.dft_mz;
                break;
            case "special":
                imageRes = R.drawable.dft_tj;
                break;
            case "group_buy":
                imageRes = R.drawable.dft_tg;
                break;
        }

        shareDataInfo.pictureRes = imageRes;
        shareDataInfo.picture = promotionData.getPicture_url();
        shareDataInfo.promotionName = promotionData.getPromotion_name();
        shareDataInfo.startTime = startTime;
        shareDataInfo.endTime = endTime;
        shareDataInfo.qrLink = promotionData.getShare_link();
        shareDataInfo.dialogType = 0;
        SharePromotionDialog shareShapeDialog = new SharePromotionDialog(this, shareDataInfo);
        shareShapeDialog.show();
    }

    /**
     * Request id 1025 routes the reply to the first case of networkSuccess, and bindPromotion
     * dismisses the loading dialog shown here.
     */
    private void loadData() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("skey", AppUtils.deviceToken);
        paramsMap.put("promotion_id", promotionId);
        Map<String, String> pageMap = new HashMap<>();
        pageMap.put("c", "DingHuo");
        pageMap.put("a", "salePromotionContent");
        pageMap.put("val", JsonUtils.mapToJson(paramsMap));
        ZenviDexNet.doPostWithHandleError(this,url,1025,pageMap);
    }
    @Override
    public void networkSuccess(int requestId, Object result) {
        switch (requestId) {
            case 1025:
                AppDebug.log("result", result.toString());
                SaleDetailResultNew saleDetailResult = (SaleDetailResultNew) JsonUtils.fromJson(result.toString(), SaleDetailResultNew.class);
                // A reply that fails to parse or has no data leaves the screen unbound and the
                // loading dialog still showing.
                if(saleDetailResult != null && saleDetailResult.getData() != null) {
                    promotionData = saleDetailResult.getData();
                    buyList = promotionData.getBuy_list();
                    giftList = promotionData.getGift_list();
                    // The merge runs before bindPromotion so that the adapters are built only
                    // after it.
                    if(!"group_buy".equals(promotionData.getPromotion_type())) {
                        saleModel.mergeDBData(promotionData.getBuy_list(), promotionData.getPromotion_id(), promotionData.getPromotion_type());
                    }
                    bindPromotion();
                }
                break;
            // After a successful check, opens order confirmation with the check data, the
            // promotion id, the group-buy flag and the same cart JSON that was submitted.
            case 410:
                CheckResult result1 = (CheckResult) JsonUtils.fromJson(result.toString(), CheckResult.class);
                if(result1 != null){
                    Intent intent = new Intent(SaleDetailActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("checkItem",result1.getData());
                    intent.putExtra("promotion_id",promotionId);
                    intent.putExtra("isGroupBuy", true);
                    Gson gson = new Gson();
                    intent.putExtra("cart",gson.toJson(buildCartList(cartMap)));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestId, Object error) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }

    private void exitPage() {
        LoadingDialog.show(this, "");
        if (promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())) {
            LoadingDialog.dismiss();
        }
        finish();
    }

    /**
     * Views are bound before anything touches them, and promotionId is read before loadData uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister call in onDestroy.
        EventBusHelper.register(this);
        imIconController = new IMIconController(this);
        promotionId = getIntent().getStringExtra("promotion_id");
        promotionCartManager = new MultiOptionLoader(this);
        loadData();
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // the scroll view's content
                View view = scrollView.getChildAt(0);
                // the bottom is reached when the scroll offset equals content height minus visible height
                if ((view.getHeight()
                        - scrollView.getHeight()) == y) {
                    AppDebug.log("onScrollChanged","you at the bottom");
                }
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // Posted so the layout has been measured before positions are read. The IM icon is placed
        // 1.25 icon sizes left of rootLayout's width plus the cart bar's x, and 1.5 icon sizes
        // above the bar.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] cartBtnLoc = new int[2];
                cartLayout.getLocationOnScreen(cartBtnLoc);
                if (CommonUtil.isOpenIM()) {
                    imIconController.showIconAt(rootLayout, rootLayout.getWidth() + cartBtnLoc[0]
                                    - (int) (imIconController.iconSize * 1.25),
                            cartBtnLoc[1] - (int) (imIconController.iconSize * 1.5));
                }
            }
        });
        shareBtn.setVisibility(View.GONE);
        shareBtn.setOnClickListener(v -> sharePromotion());
        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors get the visitor prompt first. Loaded promotions other than group buy
                // open the cart screen with request code 0. Group buy, or data not yet loaded,
                // goes to submitGroupBuy, which with an empty cartMap only shows a toast.
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(SaleDetailActivity.this);
                } else if(promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())){
                    LoadingDialog.show(SaleDetailActivity.this, "");
                    LoadingDialog.dismiss();
                    AppUtils.startActivityForResultSlideRight(new Intent(SaleDetailActivity.this, NewCartActivity.class),SaleDetailActivity.this,0);
                } else {
                    submitGroupBuy();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart(TAG);
        numberMap.clear();
    }

    /**
     * On returning to this screen, promotions other than group buy recompute totals from
     * CartManager's data and redraw the buy list. The gift list is redrawn for any type.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (buyListAdapter != null && promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())) {
            refreshCartTotal(null);
            buyListAdapter.notifyDataSetChanged();
        }
        if (giftListAdapter != null) {
            giftListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd(TAG);
        // Redraws the buy list on every resume. Before the 1025 reply is bound, buyListAdapter is
        // still null here.
        GoodsUtils.notifyAdapterChanged(buyListAdapter);
    }
}
