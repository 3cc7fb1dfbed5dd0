/*
 * Lets the user enter quantities for the spec options of one goods item, shows the resulting
 * price, and sends the chosen rows to the cart. The constructor keeps the goods order, the
 * first-level options and a map of option lists keyed by tab id (or "-2"/"-1" for a single flat
 * list), and builds the picture paths; onCreate binds the views, fills the header and the list,
 * and requests promotion tags. When first-level options exist, a horizontal strip of tabs is
 * built, and choosing a tab swaps the list adapter to that key's options. Each quantity change
 * from the adapter reruns recalculateTotal, which rebuilds cartRequests, the price and the per-tab
 * counts; submitCart checks minimum-order rules and then posts cartRequests. An EventBus add-cart
 * event, registered only while the dialog is shown, either shows the error as a tip or dismisses
 * the dialog and passes cartRequests to the caller.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.UnitsHelper;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.share.activity.ShareGoodsActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.ui.snackbar.SnackbarHelper;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.keyboard.NumericKeyboard;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAdd2SPCDialog2 extends Dialog {

    /**
     * Set by the list's scroll listener: true while the list is moving and false when it is idle;
     * recalculateTotal will not refresh the count label while this is true.
     */
    private boolean userScrolling = false;

    /**
     * Host activity; its window alpha is animated on show and dismiss, and it starts the detail
     * activities and resolves colors.
     */
    private Activity activity;

    /**
     * Created in onCreate from the keyboard root views and handed to every adapter in bindAdapter,
     * so no adapter can be bound before onCreate runs.
     */
    private NumericKeyboard keyboardHelper;

    @BindView(R.id.tv_anim)
    TextView mTvAnim;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    SkinTextView confirmBtn;
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.list_sub_v)
    ListView listView;
    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.info_lv)
    RealHeightListView infoLv;
    @BindView(R.id.id_dialog_goods_model_tv)
    TextView id_dialog_goods_model_tv;
    @BindView(R.id.id_dialog_goods_model_ll)
    View id_dialog_goods_model_ll;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView selectNumV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.share)
    TextView shareBtn;
    @BindView(R.id.love)
    TextView loveBtn;
    @BindView(R.id.addBtn)
    SkinTextView addBtn;
    @BindView(R.id.prom_layout)
    LinearLayout promLayout;
    @BindView(R.id.layout1)
    FrameLayout layout1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;
    /**
     * Shared id given to every inflated buy_present promotion row, so ActionClickListener can
     * route their clicks to openPromotionDetail and read the promotion from the row's tags.
     */
    private static final int PROMOTION_VIEW_ID = 100;
    //滑动之前选择的总数量
    private double selectedTotal;
    /**
     * Makes sure selectedTotal is seeded only once, on the first recalculation that finds it at
     * zero.
     */
    private boolean firstTotal = true;

    /**
     * Text of the tab most recently chosen in selectTitle.
     */
    private String selectedTitle = "";
    private NewAdd2SPCAdapter adapter;
    /**
     * The list the current adapter is built on; switchAdapter clears it and refills it from
     * optionsByKey instead of replacing the object.
     */
    private List<NOptionsResult.NOptions> optionList = new ArrayList<>();
    /**
     * One tab per first option, in firstOptions order; recalculateTotal reads it by position while
     * walking optionsByKey, and checks each tab's tag against the key before changing its badge.
     */
    private List<RelativeLayout> titleLayouts = new ArrayList<>();
    /**
     * Promotions from the goods order; only buy_present entries become rows in addPromotionViews.
     */
    private List<NGoodsDetailResult.Promotion> promotionList = new ArrayList<>();
    private NOptionsResult.GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Tab key to option rows; the quantity, validation, stock and out-of-stock loops all walk
     * every list in it, not only the tab on screen.
     */
    private Map<String, List<NOptionsResult.NOptions>> optionsByKey;

    //购物车规格对象
    private List<CartRequest> cartRequests = new ArrayList<>();

    private LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();

    /**
     * Static, so it holds across dialog instances; onCreate sets it from the order settings only
     * when the app config has them. When true, submitCart checks the summed base-unit quantity
     * against the goods minimum order, and setupViews always builds the start-quantity label.
     */
    public static boolean isMinOrderAll;

    /**
     * Called with code 9999 and cartRequests once an add-cart event arrives without an error
     * message.
     */
    private ResultCallback resultCallback;
    private String goodsId;
    /**
     * Stored by setSource.
     */
    private String source;

    /**
     * Pins the dialog window to the top-left corner and applies the given animation style, then
     * writes the window attributes back.
     */
    public void setWindowAnimation(int animationStyle) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(animationStyle);
        window.setAttributes(wl);
    }

    /**
     * Only passes the context on; none of the option data that onCreate and setupViews read is set
     * by this form.
     */
    public NewAdd2SPCDialog2(Context context) {
        super(context);
    }

    /**
     * Keeps the option data and makes the dialog cancelable by back and by outside touch. The
     * views are not bound yet, so all view work waits for onCreate; setupPictures runs here
     * because it needs only the data.
     */
    public NewAdd2SPCDialog2(final NOptionsResult.NOptionsData optionsData, ResultCallback resultCallback, Activity activity, int defStyle) {
        super(activity, defStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        goodsOrder = optionsData.getGoods_order();

        firstOptions = optionsData.getFirst_option();
        optionsByKey = optionsData.getSecond_option();
        promotionList = optionsData.getGoods_order().getPromotion_list();
        this.resultCallback = resultCallback;

        goodsId = optionsData.getGoods_order().getGoods_id();
        this.activity = activity;

        setupPictures();
    }

    /**
     * Runs from onCreate after ButterKnife.bind. It wires the clicks, fills the header, picks a
     * flat list or the tab strip, greys the confirm button when every option is out of stock, and
     * adds the promotion and extra-info sections.
     */
    @SuppressLint("")
    private void setupViews() {
        layout.setOnClickListener(new ActionClickListener());
        layout1.setOnClickListener(new ActionClickListener());
        loveBtn.setOnClickListener(new ActionClickListener());
        shareBtn.setOnClickListener(new ActionClickListener());
        closeBtn.setOnClickListener(new ActionClickListener());
        confirmBtn.setOnClickListener(new ActionClickListener());
        // Keeps the confirm button drawn above its siblings in the same parent.
        confirmBtn.bringToFront();

        // Only the scroll state is tracked; userScrolling stays true for both touch scrolling and
        // fling, and turns false only at SCROLL_STATE_IDLE.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    userScrolling = false;
                } else {
                    userScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Opens the picture preview at selectedIndex; picturePaths puts the goods picture at 0 and
        // the tab or option pictures from 1 up.
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicturePopup(selectedIndex);
            }
        });

        // Falls back to a local placeholder when there is no picture URL.
        if (goodsOrder == null || StringUtils.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageResource(R.drawable.invalid2);
        } else {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        }

        goodsNameV.setText(goodsOrder.getGoods_name());
        String goods_model = goodsOrder.getGoods_model();
        if (!TextUtils.isEmpty(goods_model)) {
            id_dialog_goods_model_ll.setVisibility(View.VISIBLE);
            id_dialog_goods_model_tv.setText(goods_model);
        } else {
            id_dialog_goods_model_ll.setVisibility(View.GONE);
        }
        // The start-quantity label is built only in this branch; otherwise the text from the
        // layout is left as it is.
        if (isMinOrderAll || "".equals(goodsOrder.getIs_diff_price())) {

            String minByNum;

            // Without middle units only two choices exist: base_units gives the base unit name,
            // any other order unit gives the container unit name. With middle units each known
            // unit key maps to its name, and an unknown key gives an empty name.
            if (goodsOrder.getMiddle_units() == null) {
                minByNum = goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
            } else {
                switch (goodsOrder.getOrder_units()) {
                    case "middle_units":
                        minByNum = goodsOrder.getMiddle_units();
                        break;
                    case "container_units":
                        minByNum = goodsOrder.getContainer_units();
                        break;
                    case "base_units":
                        minByNum = goodsOrder.getBase_units();
                        break;
                    default:
                        minByNum = "";
                }
            }

            // The label is the minimum order number, then the unit name, then one of two string
            // resources chosen by whether is_double_sell is "1".
            minByNum = CommonUtil.roundBySystemNoZeroEnd(goodsOrder.getMin_order()) + minByNum + (("1".equals(goodsOrder.getIs_double_sell())) ? getContext().getString(R.string.double_at_least_buy)
                    : getContext().getString(R.string.qiding_zli));
            // The purchase limit, with its own unit name, is added only when it parses to a
            // non-zero number.
            if (NumberUtils.parseDouble(goodsOrder.getLimit_order()) != 0) {
                String limiyMinByNum = CommonUtil.roundBySystemNoZeroEnd(goodsOrder.getLimit_order());
                limiyMinByNum += goodsOrder.getUnitName(goodsOrder.getLimit_units());
                minByNum += limiyMinByNum;
            }
            goodsStartNumUnitV.setText(minByNum);
        }

        // A "-2" list means a single flat list: the tab strip and its divider are hidden and that
        // list is bound directly.
        if (optionsByKey.get("-2") != null) {
            scrollview.setVisibility(View.GONE
            );
            line2.setVisibility(View.GONE);
            optionList.addAll(optionsByKey.get("-2"));
            adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, 1, adapterCallback);
            bindAdapter();
        } else {

            // With no first options the "-1" list is shown as a flat list instead.
            if (firstOptions == null || firstOptions.size() == 0) {
                scrollview.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                optionList.addAll(optionsByKey.get("-1"));
                adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, 1, adapterCallback);
                bindAdapter();
            } else {
                // The number indexes are set before buildFirstOptions because that method selects
                // the first tab, which binds an adapter at once.
                initNumberIndexes();
                buildFirstOptions();
            }
        }

        confirmBtn.setOnClickListener(new ActionClickListener());
        // Only the confirm button is disabled here; its background is switched to gray.
        if (isAllOutOfStock()) {
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        }

        addPromotionViews();

        // The extra-info list is hidden when the goods order yields no entries.
        List<ExtraInfo> list = ExtraInfo.getList(goodsOrder);
        if (CollectionUtils.isEmpty(list)) {
            infoLv.setVisibility(View.GONE);
        } else {
            infoLv.setAdapter(new ExtraInfoAdapter(list));
            infoLv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否有不符合起订标准的规格商品
     */
    private boolean hasInvalidOption() {
        // Walks every key's options, not only the visible tab, and stops at the first option
        // flagged notOK. submitCart uses this only when isMinOrderAll is false.
        for (String key : optionsByKey.keySet()) {
            List<NOptionsResult.NOptions> lstOptions = optionsByKey.get(key);

            for (NOptionsResult.NOptions options : lstOptions) {
                if (options.isNotOK())
                    return true;
            }
        }
        return false;
    }

    /**
     * full_discounts opens the full-discount detail; any other type opens the sale detail; both
     * pass promotion_id and use the slide-right transition.
     */
    private void openPromotionDetail(String promotion_id, String promotion_type) {
        if ("full_discounts".equals(promotion_type)) {
            Intent intent = new Intent(activity, FullDiscountDetailActivity.class);
            intent.putExtra("promotion_id", promotion_id);
            AppUtils.startActivitySlideRight(intent, activity);
        } else {
            Intent intent = new Intent(activity, SaleDetailActivity.class);
            intent.putExtra("promotion_id", promotion_id);
            AppUtils.startActivitySlideRight(intent, activity);
        }
    }

    /**
     * Shared by the follow (420), share (465) and promotion (466) requests; requestCode picks the
     * branch, and failures are ignored.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestCode, Object data) {
            switch (requestCode) {
                case 420:
                    // Toggles the follow button's selected state and shows the matching toast.
                    // Bounds must be set because setCompoundDrawables draws nothing without them,
                    // unlike setCompoundDrawablesWithIntrinsicBounds.
                    Drawable drawable = null;
                    if (loveBtn.isSelected()) {
                        drawable = getContext().getResources().getDrawable(R.drawable.topbar_fav);
                        loveBtn.setSelected(false);
                        ToastUtil.showToast(getContext(), AppUtils.appContext.getString(R.string.quxiaoshoucang_c3e));
                    } else {
                        drawable = getContext().getResources().getDrawable(R.drawable.topbar_fav);
                        loveBtn.setSelected(true);
                        ToastUtil.showToast(getContext(), AppUtils.appContext.getString(R.string.shoucangchenggong_yws));
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    loveBtn.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 465:
                    // Reads three values out of the response's "data" object and opens the share
                    // screen with the goods id and the values map; the HashMap cast is there so
                    // putExtra accepts it as Serializable.
                    String content = JsonUtils.getJsonValue(data.toString(), "data", "").toString();
                    String share_title = JsonUtils.getJsonValue(data.toString(), "data", "share_title").toString();
                    String price = JsonUtils.getJsonValue(data.toString(), "data", "price").toString();

                    Map<String, String> values = new HashMap<>();
                    values.put("", content);
                    values.put("share_title", share_title);
                    values.put("price", price);


                    Intent intent = new Intent(getContext(), ShareGoodsActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("values", (HashMap) values);
                    getContext().startActivity(intent);
                    break;
                case 466:
                    if (data != null) {
                        // The promotion data is a map keyed by goods id; this goods' entry is
                        // stored on goodsOrder, turned into tag items, and the tag layout is
                        // hidden when that list is empty.
                        OrgPromotionBean orgPromotionBean = (OrgPromotionBean) JsonUtils.fromJsonTyped(data.toString(), OrgPromotionBean.class);
                        if (orgPromotionBean != null && orgPromotionBean.getData() != null) {
                            GoodsItem.GoodsPromotion goodsPromotion = orgPromotionBean.getData().get(NewAdd2SPCDialog2.this.goodsOrder.getGoods_id());
                            NewAdd2SPCDialog2.this.goodsOrder.setGoodsPromotion(goodsPromotion);
                            List<PromotionInfo> list = PromotionInfo.getPromotions(null,goodsOrder.getGoods_type(),goodsOrder.getGoods_new_type(), goodsPromotion);
                            if(!CollectionUtils.isEmpty(list)){
                                tagLayout.setVisibility(View.VISIBLE);
                                tagLayout.setAdapter(new PromotionTagAdapter(list));
                            }else {
                                tagLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int requestCode, Object data) {

        }
    };

    /**
     * Shows a loading dialog and posts a JSON "val" holding skey and goods_id to the base URL; the
     * reply comes back to networkCallback as request code 420.
     */
    private void requestFollow() {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> bizData = new HashMap<String, String>();
        bizData.put("skey", AppUtils.deviceToken);
        bizData.put("goods_id", goodsId);

        Map<String, String> entries = new HashMap<String, String>();
        entries.put("", "");
        entries.put("", "followGoods");
        entries.put("val", JsonUtils.mapToJson(bizData));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 420, entries);
    }

    /**
     * Same request shape as requestFollow, with request code 465, whose reply opens the share
     * screen.
     */
    private void requestShare() {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> bizData = new HashMap<String, String>();
        bizData.put("skey", AppUtils.deviceToken);
        bizData.put("goods_id", goodsId);

        Map<String, String> entries = new HashMap<String, String>();
        entries.put("", "");
        entries.put("", "shareGoods");
        entries.put("val", JsonUtils.mapToJson(bizData));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 465, entries);
    }

    /**
     * Redraws the current adapter's rows from their option objects.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the current adapter and gives it the numeric keyboard; needs listView and
     * keyboardHelper, which exist only after onCreate.
     */
    private void bindAdapter() {
        listView.setAdapter(adapter);
        adapter.setKeyBoardView(keyboardHelper);
    }

    /**
     * Rebuilds cartRequests from scratch over every key and every option that has a quantity,
     * summing the price and the quantities as it goes, and then updates the tab badges, the price
     * text and the count label. v is null when called from submitCart, which forces the label to
     * refresh.
     */
    private void recalculateTotal(View v) {
        //计算价格、购买数量
        double price = 0;
        int total = 0;
        double totalNum = 0;
        double cartNum = 0;
        double wholeprice;
        String offerPrice;
        cartRequests.clear();
        int l = 0;
        for (String key : optionsByKey.keySet()) {
            double keyNum = 0;

            List<NOptionsResult.NOptions> lstOptions = optionsByKey.get(key);
            for (NOptionsResult.NOptions options : lstOptions) {
                // Options with no entered quantity are skipped, so cartRequests holds only rows
                // the user filled in.
                if (!StringUtils.isNotEmpty(options.getCalculate_cart_num())) {
                    continue;
                }

                // The unit entry that matches the option's chosen unit, if any, supplies the
                // conversion and price; otherwise the goods-level conversion and the option's own
                // prices are used.
                MultiUnitsBean units = findUnitsBean(options);
                String conversion = (units == null) ? goodsOrder.getConversion_number() : units.getRate_number();//规格是否多计量
                // Base or empty units count 1:1; any other unit uses the conversion. Example:
                // conversion "12" and a quantity of 2 give num = 24 base units.
                double rate = (StringUtils.isEmpty(options.getUnits()) || options.getUnits().equals("base_units")) ? 1
                        : NumberUtils.parseDouble(conversion);
                cartNum = NumberUtils.parseDouble(options.getCalculate_cart_num());//购物车数量

                double num = (rate == 1) ? cartNum : rate * cartNum;
                // The tier lookup uses the base-unit quantity, so tiers are matched against base
                // units whatever unit was entered.
                if (units == null) {
                    wholeprice = lookupTierPrice(NumberUtils.parseDouble(options.getWhole_price()), num, options);
                    offerPrice = options.getOffer_whole_price();
                } else {
                    wholeprice = lookupTierPrice(NumberUtils.parseDouble(units.getWhole_price()), num, options);
                    offerPrice = units.getWhole_price();
                }

                //阶梯计价/中包装计价
                if (options.getNumber_price() != null && options.getNumber_price().size() > 0 && StringUtils.isNotEmpty(offerPrice) && StringUtils.isNotEmpty(conversion) && NumberUtils.parseDouble(conversion).doubleValue() != 0 && NumberUtils.parseDouble(conversion).doubleValue() != 1) {
                    double offer = NumberUtils.parseDouble(offerPrice);
                    int container = (int) (num / NumberUtils.parseDouble(conversion));
                    price += container * offer + num % NumberUtils.parseDouble(conversion) * wholeprice;
                } else {
                    // Otherwise the price is quantity times rate times unit price. Example: 2
                    // containers at rate 12 and price 9 give 216.
                    price += cartNum * rate * wholeprice;
                }
                //promotion
                String promotion_id = "0";
                String promotion_type = "";
                // With no default promotion on the option, the request carries id "0" and an empty
                // type.
                if (options.getDefault_promotion() != null) {
                    promotion_id = options.getDefault_promotion().getPromotion_id();
                    promotion_type = options.getDefault_promotion().getPromotion_type();
                }
                // The request carries the quantity in the option's own unit, not converted to base
                // units.
                CartRequest request = CartRequest.getRequestInstance(goodsOrder.getGoods_id(),
                        options.getPrice_id(),
                        options.getCalculate_cart_num(),
                        options.getUnits(),
                        promotion_id, promotion_type);

                cartRequests.add(request);
                // total counts option rows with a quantity, not units; totalNum sums the entered
                // quantities as they stand.
                total++;
                if (StringUtils.isNotEmpty(options.getCalculate_cart_num())) {
                    keyNum += NumberUtils.parseDouble(options.getCalculate_cart_num());
                }
            }
            // Assumes the tab order matches the iteration order of optionsByKey; the tag check
            // leaves a tab untouched when its key does not match. A zero sum hides the badge in
            // child 1.
            if (titleLayouts != null && titleLayouts.size() > 0) {
                RelativeLayout rl = titleLayouts.get(l);
                TextView countV = (TextView) rl.getChildAt(1);
                if (rl.getTag().toString().equals(key)) {
                    if (keyNum == 0) {
                        countV.setVisibility(View.INVISIBLE);
                    } else {
                        countV.setVisibility(View.VISIBLE);
                        countV.setText(CommonUtil.roundBySystemNoZeroEnd((keyNum) + ""));
                    }
                }
            }
            totalNum += keyNum;
            l++;
        }


        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        // Price decimals come from the price_accuracy setting, defaulting to 2 when the config or
        // the value is missing.
        int scale = appConfig != null && !StringUtils.isEmpty(appConfig.getGoods_set().getPrice_accuracy())
                ? Integer.valueOf(DhbApplication.appConfig.getGoods_set().getPrice_accuracy()).intValue() : 2;
        String scalePrice = NumberUtils.formatByScale(price, scale);
        priceV.setText(CommonUtil.getSpanPrice(scalePrice, R.dimen.dimen_26_dip));

        // The first recalculation seeds selectedTotal, so the next comparison in the label branch
        // starts from the initial quantities.
        if (selectedTotal == 0 && firstTotal == true) {
            selectedTotal = totalNum;
            firstTotal = false;
        }

        // A null view always refreshes the label. From the adapter, the label refreshes only when
        // some row has a quantity, the total grew and the list is idle. Example: 5 then 7 while
        // idle refreshes it; 7 then 4 keeps the old text. selectedTotal follows totalNum in every
        // branch.
        if (v == null) {
            selectNumV.setText(AppUtils.appContext.getString(R.string.gong_djc) + total + AppUtils.appContext.getString(R.string.zhongshangpin_sx3) + totalNum + AppUtils.appContext.getString(R.string.ge_e3c));
            selectedTotal = totalNum;
        } else if (total != 0 && selectedTotal < totalNum && !userScrolling) {
            selectedTotal = totalNum;
            selectNumV.setText(AppUtils.appContext.getString(R.string.gong_djc) + total + AppUtils.appContext.getString(R.string.zhongshangpin_sx3) + totalNum + AppUtils.appContext.getString(R.string.ge_e3c));
        } else {
            selectedTotal = totalNum;
        }
    }

    /**
     * Builds the tab strip: a horizontal row dimen_108 high with one tab per first option, each
     * with a left margin of dimen_63. Selecting the first tab then loads that key's options, so
     * firstOptions must not be empty here; setupViews checks this before calling.
     */
    private void buildFirstOptions() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        int tmp = (int) getContext().getResources().getDimension(R.dimen.dimen_108_dip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tmp);
        linearLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        float margin = getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption option : firstOptions) {
            addTitleItem(linearLayout, option.getOptions_name(), option.getOptions_num(), option.getOptions_id(), margin, option.getGoods_picture());
        }

        scrollview.addView(linearLayout);
        selectTitle(titleLayouts.get(0));
    }

    //根据标题来切换适配器
    private void switchAdapter(String key) {
        // A new adapter is built on optionList before the list is cleared and refilled from the
        // chosen key, and only then is it bound.
        adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, 1, adapterCallback);
        optionList.clear();
        optionList.addAll(optionsByKey.get(key));
        bindAdapter();
    }

    //选中所在标题
    private void selectTitle(RelativeLayout relativeLayout) {
        // Marks the chosen tab selected and all others unselected, shows the chosen tab's child 2
        // and hides it on the rest, and records the title. selectedIndex is the tab position plus
        // 1 to skip the goods picture at index 0 of picturePaths. It then scrolls the strip and
        // loads that tab's options.
        int i = 0;
        for (RelativeLayout rl : titleLayouts) {
            TextView countV = (TextView) rl.getChildAt(2);
            TextView titleV = (TextView) rl.getChildAt(0);
            // Fallback width at 16sp, used when the title view has not been laid out yet and
            // reports width 0.
            int width = (int) measureTextWidth(getContext(), titleV.getText().toString(), 16);
            if (relativeLayout == rl) {
                rl.setSelected(true);
                countV.setVisibility(View.VISIBLE);

                if (titleV.getText() != null)
                    selectedTitle = titleV.getText().toString();

                ViewGroup.LayoutParams lp = countV.getLayoutParams();
                // The indicator is sized to the title's real width when known, else to the
                // measured text width.
                lp.width = titleV.getWidth() == 0 ? width : titleV.getWidth();
                countV.setLayoutParams(lp);
                selectedIndex = i + 1;
            } else {
                rl.setSelected(false);
                countV.setVisibility(View.INVISIBLE);
            }
            i++;
        }

        //判断是否需要滚动
        scrollToTitle(relativeLayout);
        //加载listitem
        switchAdapter(relativeLayout.getTag().toString());
    }

    //滚动到选中的标题位置
    private void scrollToTitle(RelativeLayout relativeLayout) {
        // x is the tab's position in the window. A tab whose right edge passes the screen width
        // scrolls the strip to the tab's right edge; otherwise the strip scrolls to one tab width
        // before the tab's left edge. Example: left 300, width 100, x 300 on a 1080 screen gives
        // smoothScrollTo(200).
        int screenWidth = AppUtils.screenWidth;
        int rightMargin = relativeLayout.getLeft() + relativeLayout.getWidth();
        int leftMargin = relativeLayout.getLeft();
        int margin = relativeLayout.getWidth();
        int[] arrayOfInt = new int[2];
        relativeLayout.getLocationInWindow(arrayOfInt);
        int x = arrayOfInt[0];
        if ((x + margin) > screenWidth) //说名点击在字体位于屏幕右边
        {
            scrollview.smoothScrollTo(rightMargin, 0);
        } else if ((x - margin) < screenWidth)
        {
            scrollview.smoothScrollTo(leftMargin - relativeLayout.getWidth(), 0);

        }
    }

    /**
     * Index into picturePaths for the preview: 0 is the goods picture, later entries belong to
     * tabs or options.
     */
    private int selectedIndex;
    /**
     * Created lazily on the first image tap, and cleared in onDetachedFromWindow so the next tap
     * creates a new one.
     */
    private ImagePreviewDialog picturePopup;
    private String[] picturePaths;

    /**
     * Reuses the existing preview when present; the paths it was built with are kept until it is
     * cleared.
     */
    private void showPicturePopup(int selectedIndex) {
        if (picturePopup == null) {
            picturePopup = new ImagePreviewDialog(getContext(), picturePaths);
            picturePopup.setAnimationStyle(R.style.DialogAnim);
        }
        picturePopup.showAt(layout, selectedIndex);
    }


    /**
     * Shows msg as an orange Snackbar inside tip_layout, positioned against the confirm button.
     */
    private void showTip(String msg) {
        int titleTextColor = getContext().getResources().getColor(R.color.orange1);
        int backgroundColor = getContext().getResources().getColor(R.color.orange4);
        Snackbar snackbar = SnackbarHelper.make(tip_layout, msg, titleTextColor, backgroundColor);

        SnackbarHelper.position(confirmBtn, 0, 0, 0, snackbar).show();
    }

    /**
     * Copies the goods-level default promotion into each option of the visible list as a fresh
     * OptionPromotion; does nothing when the list is empty or the goods has no default promotion.
     */
    private void applyDefaultPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
        if (optionList != null && optionList.size() > 0) {

            if (goodsPromotion != null && goodsPromotion.getDefault_promotion() != null) {
                for (NOptionsResult.NOptions option : optionList) {
                    GoodsItem.DefaultPromotion item = goodsPromotion.getDefault_promotion();
                    NOptionsResult.OptionPromotion promotion = new NOptionsResult.OptionPromotion();
                    promotion.setPromotion_id(item.getPromotion_id());
                    promotion.setPromotion_type(item.getPromotion_type());
                    option.setDefault_promotion(promotion);
                }
            }
        }
    }

    /**
     * Sums every option's quantity in base units over all keys, applies the minimum-order rule,
     * then refreshes the rows, rebuilds cartRequests and sends them. Flagged options go through
     * computeOptionQuantity, which may clamp them to stock.
     */
    private void submitCart() {
        double total = 0;
        for (String key : optionsByKey.keySet()) {
            List<NOptionsResult.NOptions> lstOptions = optionsByKey.get(key);

            for (NOptionsResult.NOptions options : lstOptions) {
                double count;
                if (options.isNotOK()) {
                    count = computeOptionQuantity(options);
                } else {
                    count = NumberUtils.parseDouble(StringUtils.isNotEmpty(options.getCalculate_cart_num()) ? options.getCalculate_cart_num() : "");
                    // Middle units convert with the base-to-middle rate, container units with the
                    // conversion number; any other unit counts as is.
                    if ("middle_units".equals(options.getUnits())) {
                        double rate = NumberUtils.parseDouble(goodsOrder.getBase2middle_unit_rate());
                        count = count * rate;
                    } else if ("container_units".equals(options.getUnits())) {
                        double rate = NumberUtils.parseDouble(goodsOrder.getConversion_number());
                        count = count * rate;
                    }
                }
                total = total + count;
            }
        }

        // The goods minimum order is converted to base units the same way. Example: min order 2 in
        // container units with conversion 12 needs 24; a total of 20 shows the tip and stops.
        if (isMinOrderAll) {
            //如果所有商品计量单位和起订单位按最小单位换算后总量小于起订量，弹出提示
            double min_order = NumberUtils.parseDouble(goodsOrder.getMin_order());
            if (goodsOrder.getOrder_units().equals("middle_units")) {
                double rate = NumberUtils.parseDouble(goodsOrder.getBase2middle_unit_rate());
                min_order = min_order * rate;
            } else if (goodsOrder.getOrder_units().equals("container_units")) {
                double rate = NumberUtils.parseDouble(goodsOrder.getConversion_number());
                min_order = min_order * rate;
            }

            if (total < min_order) {
                showTip(getContext().getString(R.string.qidingliang_nzs));
                return;
            }
        } else {
            // 是否有不符合起订标准的规格商品
            if (hasInvalidOption()) {
                return;
            }
        }

        // The rows are refreshed and recalculateTotal(null) rebuilds cartRequests from the current
        // option state and forces the label update before anything is sent.
        refreshAdapter();//刷新界面
        recalculateTotal(null);
        sendCartRequests();
    }

    //提交购物车
    private void sendCartRequests() {
        // Nothing is sent when no row has a quantity.
        if (cartRequests == null || cartRequests.isEmpty()) {
            return;
        }

        CartManager.addCartItemsWithLoading(getContext(), cartRequests);
    }

    /**
     * Adds one clickable row per buy_present promotion, tagged with its id and type; the promotion
     * layout is made visible once any row is added.
     */
    private void addPromotionViews() {
        if (!CollectionUtils.isEmpty(promotionList)) {
            for (NGoodsDetailResult.Promotion promotion : promotionList) {
                if (promotion.getPromotion_type().equals("buy_present")) {
                    View item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_promot_layout, null);
                    item.setId(PROMOTION_VIEW_ID);
                    item.setTag(R.id.tag_promotion_id, promotion.getPromotion_id());
                    item.setTag(R.id.tag_promotion_type, promotion.getPromotion_type());
                    item.setOnClickListener(new ActionClickListener());

                    TextView tag = (TextView) item.findViewById(R.id.tag);
                    TextView nameV = (TextView) item.findViewById(R.id.promt_name);
                    tag.setText(AppUtils.appContext.getString(R.string.maizeng_z2u));
                    nameV.setText(promotion.getPromotion_name());
                    promLayout.addView(item);
                    promLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Inflates one tab against linearLayout without attaching it, so it gets LinearLayout params,
     * which the margin cast later needs. The tab's tag is the option id that selectTitle uses as
     * its key into optionsByKey. The count badge is hidden for an empty or "0" count, and a click
     * selects the tab and shows its picture or the placeholder.
     */
    private void addTitleItem(LinearLayout linearLayout, String string, String num, String tag, float magin, String picture) {
        final RelativeLayout item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_add_title_layout, linearLayout, false);
        TextView titleV = (TextView) item.findViewById(R.id.title);
        TextView countV = (TextView) item.findViewById(R.id.count);
        if (StringUtils.isEmpty(num) || num.equals("0")) {
            countV.setVisibility(View.INVISIBLE);
        } else {
            countV.setVisibility(View.VISIBLE);
            countV.setText((CommonUtil.roundBySystemNoZeroEnd(num)));
        }
        titleV.setText(string);
        item.setTag(tag);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTitle((RelativeLayout) v);
                if (StringUtils.isEmpty(picture)) {
                    NewAdd2SPCDialog2.this.goodsImgV.setImageResource(R.drawable.invalid2);
                } else {
                    NewAdd2SPCDialog2.this.goodsImgV.setImageURI(Uri.parse(picture));
                }
            }
        });
        linearLayout.addView(item);
        titleLayouts.add(item);

        // The left margin is applied after addView, using the params the inflater created for this
        // parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        params.leftMargin = (int) magin;
        item.setLayoutParams(params);
    }

    //初始化固定属性的序号
    private void initNumberIndexes() {
        for (String key : optionsByKey.keySet()) {
            List<NOptionsResult.NOptions> lstOptions = optionsByKey.get(key);
            for (int j = 0; j < lstOptions.size(); j++) {
                NOptionsResult.NOptions option = lstOptions.get(j);
                NewAdd2SPCAdapter.applyCarNum(lstOptions, option.getNumber(), j);
            }
        }
    }

    /**
     * 是否规格都售罄
     */
    private boolean isAllOutOfStock() {
        // Returns false at the first option whose out-of-stock field equals the compared literal,
        // and true only when none does, which includes a map with no options.
        for (String key : optionsByKey.keySet()) {
            List<NOptionsResult.NOptions> lstOptions = optionsByKey.get(key);
            for (NOptionsResult.NOptions options : lstOptions) {
                if (options.getIs_out_of_stock().equals(""))
                    return false;
            }
        }
        return true;
    }

    /**
     * 窗口淡出淡入动画
     */
    private void animateWindowAlpha(float startValue, float endValue) {
        // Fades the host activity's window alpha over 200 ms; show dims it from 1.0 to 0.4 and
        // dismiss restores it.
        final Window window = activity.getWindow();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                float val = (float) animation.getAnimatedValue();
                params.alpha = val;
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    //计算规格的数量
    private double computeOptionQuantity(NOptionsResult.NOptions options) {
        // Converts the option's quantity to base units with the middle or container rate; base and
        // unknown units count as is.
        double count = NumberUtils.parseDouble(options.getCalculate_cart_num());
        double min_order = NumberUtils.parseDouble(options.getMin_order());
        double rate;
        switch (options.getUnits()) {
            case "middle_units":
                rate = NumberUtils.parseDouble(goodsOrder.getBase2middle_unit_rate());
                break;
            case "container_units":
                rate = NumberUtils.parseDouble(goodsOrder.getConversion_number());
                break;
            default:
                rate = 1;
                break;
        }
        // With no stock value the limit is 99999999, so the clamp below does not apply in
        // practice.
        double stock = 99999999;
        if (StringUtils.isNotEmpty(options.getStock())) {
            stock = NumberUtils.parseDouble(options.getStock());
        }
        if (!"base_units".equals(options.getUnits())) {
            count = count * rate;
        }
        //是否允许超库存提交
        if (!goodsOrder.isIgnore_available() && goodsOrder.getInventory_control().equals("")) {
            if (count > stock) {
                options.setCar_num(UnitsHelper.formatConvertedQuantity(options.getUnits(),
                        goodsOrder.getBase2middle_unit_rate(),
                        goodsOrder.getConversion_number(),
                        options.getStock()));
                options.setNotOK(false);
                count = stock;
            }
        }
        return count;
    }

    //阶梯计价/中包装计价
    private double lookupTierPrice(double price, double num, NOptionsResult.NOptions options) {
        if (options.getNumber_price() != null && options.getNumber_price().size() > 0) {
            //按照个数的区间计算
            for (int i = 0; i < options.getNumber_price().size(); i++) {
                NOptionsResult.NumberPrice tmp = options.getNumber_price().get(i);
                double start = StringUtils.isEmpty(tmp.getStart()) ? 0 : NumberUtils.parseDouble(tmp.getStart());
                double end = StringUtils.isEmpty(tmp.getEnd()) ? 0 : NumberUtils.parseDouble(tmp.getEnd());
                if (i == 0 && start > 0) {
                    if (num < start) {
                        price = NumberUtils.parseDouble(options.getWhole_price());
                        break;
                    }
                }
                if (end == 0) {
                    price = NumberUtils.parseDouble(tmp.getPrice());
                    break;
                } else if (num >= start && num <= end) {
                    price = NumberUtils.parseDouble(tmp.getPrice());
                    break;
                }
            }
        }
        return price;
    }

    /**
     * size is in sp, since it is multiplied by the display's scaledDensity before measuring.
     */
    private float measureTextWidth(Context context, String text, int size) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size * this.getContext().getResources().getDisplayMetrics().scaledDensity);
        return textPaint.measureText(text);
    }

    /**
     * Returns the first units entry whose type equals the option's chosen unit, or null when the
     * list is null, empty or has no match.
     */
    private MultiUnitsBean findUnitsBean(NOptionsResult.NOptions options) {
        if (options != null && options.getUnits_list() != null && !(options.getUnits_list().size() == 0)) {
            for (MultiUnitsBean units : options.getUnits_list()) {
                if (units.getUnits_type().equals(options.getUnits())) {
                    return units;
                }
            }
        }
        return null;
    }


    /**
     * Index 0 holds the goods picture, followed by one entry per first option, or per "-1" option
     * when there are no first options. When neither list has items, picturePaths stays null.
     */
    private void setupPictures() {
        if (CollectionUtils.isEmpty(firstOptions)) {
            List<NOptionsResult.NOptions> options = optionsByKey.get("-1");
            if (!CollectionUtils.isEmpty(options)) {
                picturePaths = new String[options.size() + 1];
                picturePaths[0] = goodsOrder.getGoods_picture();
                for (int i = 0; i < options.size(); i++) {
                    NOptionsResult.NOptions option = options.get(i);
                    picturePaths[i+1] = option.getGoods_picture();
                }
            }
        } else {
            picturePaths = new String[firstOptions.size() + 1];
            picturePaths[0] = goodsOrder.getGoods_picture();
            for (int k = 0; k < firstOptions.size(); k++) {
                NOptionsResult.FirstOption option = firstOptions.get(k);
                picturePaths[k+1] = option.getGoods_picture();
            }
        }
    }

    /**
     * The order matters: views must be bound and the keyboard created before setupViews.
     * isMinOrderAll keeps its earlier static value when the config has no order settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.dialog_new_goods_add);
        ButterKnife.bind(this);
        keyboardHelper = new NumericKeyboard(findViewById(R.id.id_kb_root), findViewById(R.id.id_kb_ll));
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig != null && appConfig.getOrder_set() != null) {
            isMinOrderAll = "".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all());
        }
        setupViews();
        requestPromotion(goodsOrder.getGoods_id());
    }

    /**
     * Registers for add-cart events only while the dialog is visible, and dims the activity behind
     * it.
     */
    @Override
    public void show() {
        super.show();
        animateWindowAlpha(1.0f, 0.4f);
        EventBusHelper.register(this);
    }

    /**
     * Unregisters before dismissing so no add-cart event reaches a closed dialog; the activity
     * fades back to full alpha.
     */
    @Override
    public void dismiss() {
        EventBusHelper.unregister(this);
        animateWindowAlpha(0.4f, 1.0f);
        super.dismiss();
    }

    /**
     * Posts the goods id with request code 466; networkCallback fills the promotion tag layout
     * from the reply.
     */
    public void requestPromotion(String goods_id) {
        String url = C.BaseUrl;
        Map<String, String> bizData = new HashMap<String, String>();
        bizData.put("skey", AppUtils.deviceToken);
        bizData.put("goods_id", goods_id);

        Map<String, String> entries = new HashMap<String, String>();
        entries.put("", "Promotion");
        entries.put("", "goodsPromotion");
        entries.put("val", JsonUtils.mapToJson(bizData));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 466, entries);
    }

    /**
     * Drops the preview so it is created again on the next tap.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        picturePopup = null;
    }

    /**
     * Back dismisses the dialog directly and consumes the key; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Routes clicks by view id: the confirm and add buttons submit, promotion rows open their
     * detail, the outer layout and the close button dismiss, layout1 opens the goods detail, and
     * love and share send their requests.
     */
    private class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_new_goods_add_confirm_btn:
                case R.id.addBtn:
                    submitCart();
                    break;
                case PROMOTION_VIEW_ID:
                    String promotion_id = v.getTag(R.id.tag_promotion_id).toString();
                    String promotion_type = v.getTag(R.id.tag_promotion_type).toString();
                    openPromotionDetail(promotion_id, promotion_type);
                    break;
                case R.id.order_filter_layout:
                case R.id.close:
                    dismiss();
                    break;
                case R.id.layout1:
                    NewGoodsDetailActivity.startWithGoodsId(activity, goodsOrder.getGoods_id());
                    break;
                case R.id.love:
                    requestFollow();
                    break;
                case R.id.share:
                    requestShare();
                    break;
            }
        }
    }

    /**
     * Position -1 comes from a quantity editor and triggers recalculateTotal with that view. Any
     * other position carries a picture URL in tagView; a non-empty one replaces the header image
     * and sets selectedIndex to position plus 1.
     */
    private AdapterItemListener adapterCallback = new AdapterItemListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object tagView) {
            if (position == -1) {
                if (StringUtils.isNotEmpty(((NewMinusPlusEditView) view).getNum())) {
                    String[] result = (String[]) tagView;
                }
                recalculateTotal(view);
            } else {
                String pic = tagView == null ? "" : tagView.toString();
                if (!StringUtils.isEmpty(pic)) {
                    NewAdd2SPCDialog2.this.goodsImgV.setImageURI(Uri.parse(pic));
                    NewAdd2SPCDialog2.this.selectedIndex = position + 1;
                }
            }
        }

        @Override
        public void valueChange(int position, Object tag) {
            if (tag != null) {
                Object[] params = (Object[]) tag;
                View view = (View) params[1];
                recalculateTotal(view);
            }
        }
    };


    /**
     * Runs on the main thread. An event with an error message keeps the dialog open and shows the
     * message; otherwise the dialog closes and the caller gets code 9999 with the sent
     * cartRequests. The adapter is notified in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew mEvent) {
        if (mEvent != null && !TextUtils.isEmpty(mEvent.error_message)) {
            showTip(mEvent.error_message);
        } else {
            dismiss();
            if (resultCallback != null) {//不为空则回调
                resultCallback.callBack(9999, cartRequests);
            }
        }

        GoodsUtils.notifyAdapterChanged(adapter);
    }

    /**
     * Looks up each option's stock by its options id and writes it to available and show number,
     * even when no entry exists. A non-empty value at or below zero sets the out-of-stock field.
     * It then sets ignore_available to false and inventory_control to the literal that
     * computeOptionQuantity tests, so later submits clamp quantities to stock.
     */
    public void applyStockMap(Map<String, String> stockMap) {
        if (optionsByKey == null || optionsByKey.isEmpty() || stockMap == null || stockMap.isEmpty()) {
            return;
        }
        for (String key : optionsByKey.keySet()) {
            List<NOptionsResult.NOptions> lstOptions = optionsByKey.get(key);
            for (NOptionsResult.NOptions options : lstOptions) {
                String value = stockMap.get(options.getOptions_id());
                options.setAvailable_number(value);
                if (StringUtils.isNotEmpty(value)) {
                    if (NumberUtils.parseDouble(value) <= 0) {
                        options.setIs_out_of_stock("");
                    }
                }
                options.setShow_number(value);
            }
        }

        goodsOrder.setIgnore_available(false);
        goodsOrder.setInventory_control("");
    }

    /**
     * Stores the source value on the dialog.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
