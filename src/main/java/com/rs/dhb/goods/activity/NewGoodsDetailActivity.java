/*
 * Renders one product's detail screen. onCreate reads the goods id from the intent and asks
 * GoodsDetailPresenter for the detail and, when no full-gift id was passed, for related goods. The
 * presenter answers through the GoodsDetailView callbacks. onGoodsDetailLoaded stores the data in
 * goodsDetail, and renderGoodsDetail fills the banner, names, tags, unit-based price, tier prices,
 * promotions, collaborator, combos, HTML description and profit block from that shared field;
 * onResume repeats the render. Cart selection runs through MultiOptionLoader and the shared
 * shareCallback. The cart badge and related-goods grid refresh from EventBus events and
 * CartManager data, and full-screen video from the description WebView is moved between two frame
 * layouts.
 */
package com.rs.dhb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.R;
import com.rs.dhb.aidl.ImLoginCallback;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.DiscountAdapter;
import com.rs.dhb.base.adapter.FieldDataAdapter;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.PromotionAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.pricing.CombinedPriceView;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.goodsdetail.presenter.GoodsDetailPresenter;
import com.rs.dhb.goodsdetail.view.GoodsDetailView;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.ShoppingCarItem;
import com.rs.dhb.utils.BitmapUtil;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.IMHelper;
import com.rs.dhb.utils.MarkPriceLabels;
import com.rs.dhb.utils.MathUtil;
import com.rs.dhb.view.CouponGetDialog;
import com.rs.dhb.view.ImagePreviewDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.RecyclerScrollView;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.TextBgHintView;
import com.rs.dhb.view.other.GridItemDecoration;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rs.dhb.manager.goods.model.MGoodsDetailResult;

/**
 * Acts as the GoodsDetailView for its presenter. Most private helpers read the goodsDetail field
 * directly, so they are only meaningful after onGoodsDetailLoaded has stored a result.
 */
public class NewGoodsDetailActivity extends DHBActivity implements GoodsDetailView {

    public static final String TAG = "NewGoodsDetailActivity";
    @BindView(R.id.id_zhuan_price_tv)
    TextView id_zhuan_price_tv;
    @BindView(R.id.id_profit_rate_tv)
    TextView id_profit_rate_tv;
    @BindView(R.id.gds_dtl_a_price)
    TextView wholePriceV;
    @BindView(R.id.oldPrice)
    TextView sgOldPriceV;
    @BindView(R.id.sale_layout)
    LinearLayout saleLayout;
    @BindView(R.id.promotion_layout)
    LinearLayout promotionLayout;
    @BindView(R.id.promotion_line)
    TextView promotionLine;
    @BindView(R.id.promotion_big_line)
    TextView promotionBigLine;
    @BindView(R.id.prom_list)
    RealHeightListView promotionListV;
    @BindView(R.id.sale_list)
    RealHeightListView saleListV;
    @BindView(R.id.gds_goods_type)
    TextView goodsType;
    @BindView(R.id.lys_name)
    TextView lysNameV;
    @BindView(R.id.package_big_line)
    TextView packageBigLine;
    @BindView(R.id.id_min_price_tv)
    TextView id_min_price_tv;
    @BindView(R.id.id_min_price_units_tv)
    TextView id_min_price_units_tv;
    /**
     * Profit block; updateProfitView shows or hides it depending on configuration and the profit
     * value.
     */
    @BindView(R.id.id_item_goods_detail_maoli_inc)
    View id_item_goods_detail_maoli_inc;
    @BindView(R.id.full_promotion_layout)
    LinearLayout fullPromotionLayout;
    @BindView(R.id.sale_txt)
    TextView fullPromotionText;
    @BindView(R.id.sale_price)
    TextView fullPromotionPrice;
    @BindView(R.id.spc_txt)
    TextView spcTxtV;
    /**
     * Created only in showDiyShareDialog. The share callback and onActivityResult null-check it
     * before reading or updating its title and price.
     */
    private rs.dhb.manager.view.ShareOptionDialog shareDialog;
    private String fromPage;
    private String goodsId;
    private GoodsDetailPresenter detailPresenter;
    /**
     * Null until the presenter delivers a result. Render helpers dereference it without checks.
     * renderGoodsDetail may append to its promotion list, and applyCartRequest overwrites its
     * units and number.
     */
    private NGoodsDetailResult.NGoodsDetailData goodsDetail;
    @BindView(R.id.fgm_goods_act)
    RollPagerView goodsPictrue;
    @BindView(R.id.tc_sv)
    LinearLayout mScrollView;
    @BindView(R.id.tc_count_tv)
    TextView mTcCountV;
    @BindView(R.id.tc_money_tv)
    TextView mTcMoneyV;
    @BindView(R.id.tc_promotion)
    LinearLayout mTcPromotionLayout;
    @BindView(R.id.tc_sub_layout)
    RelativeLayout mTcTitleLayout;
    private String imageUrl;
    /**
     * Filled by setupPictureBanner from the detail's resource list. It is also what the banner
     * click handler checks before opening the preview.
     */
    private String[] pictureUrls;
    /**
     * Written during price rendering, by renderGoodsDetail or showSpanPrice. updateProfitView
     * reads it for its "/unit" suffix, so the profit view must be updated after the price.
     */
    private String selectedUnit;
    @BindView(R.id.single_layout)
    LinearLayout singlePriceLayout;
    /**
     * Container for up to five tier rows; showStagePrices toggles the m1 to m5 layouts inside it.
     */
    @BindView(R.id.m_price_layout)
    LinearLayout stagePriceLayout;
    @BindView(R.id.m1_price_layout)
    LinearLayout stage1PriceLayout;
    @BindView(R.id.m1_num)
    TextView stage1NumV;
    @BindView(R.id.m1_priceV)
    TextView stage1PriceV;
    @BindView(R.id.m1_unitV)
    TextView stage1UnitV;
    @BindView(R.id.m1_oldPrice)
    TextView stage1OldV;
    @BindView(R.id.m2_price_layout)
    LinearLayout stage2PriceLayout;
    @BindView(R.id.m2_num)
    TextView stage2NumV;
    @BindView(R.id.m2_priceV)
    TextView stage2PriceV;
    @BindView(R.id.m2_unitV)
    TextView stage2UnitV;
    @BindView(R.id.m2_oldPrice)
    TextView stage2OldV;
    @BindView(R.id.m3_price_layout)
    LinearLayout stage3PriceLayout;
    @BindView(R.id.m3_num)
    TextView stage3NumV;
    @BindView(R.id.m3_priceV)
    TextView stage3PriceV;
    @BindView(R.id.m3_unitV)
    TextView stage3UnitV;
    @BindView(R.id.m3_oldPrice)
    TextView stage3OldV;
    @BindView(R.id.m4_price_layout)
    LinearLayout stage4PriceLayout;
    @BindView(R.id.m4_num)
    TextView stage4NumV;
    @BindView(R.id.m4_priceV)
    TextView stage4PriceV;
    @BindView(R.id.m4_unitV)
    TextView stage4UnitV;
    @BindView(R.id.m4_oldPrice)
    TextView stage4OldV;
    @BindView(R.id.m5_price_layout)
    LinearLayout stage5PriceLayout;
    @BindView(R.id.m5_num)
    TextView stage5NumV;
    @BindView(R.id.m5_priceV)
    TextView stage5PriceV;
    @BindView(R.id.m5_unitV)
    TextView stage5UnitV;
    @BindView(R.id.m5_oldPrice)
    TextView stage5OldV;
    private SimpleDraweeView placeholderView;
    @BindView(R.id.gds_detail_price)
    TextView markPriceV;
    @BindView(R.id.gds_dtl_rl_lv)
    RecyclerView rltvGoodsRV;
    @BindView(R.id.text_rl)
    TextView rltV;
    @BindView(R.id.gds_goods_model)
    TextView goodsModelV;
    @BindView(R.id.tag_layout)
    HorizontalScrollView tagLayout;
    @BindView(R.id.tag_group)
    LinearLayout tagGroup;

    @BindView(R.id.btn_l5)
    RelativeLayout chatLayout;

    @BindView(R.id.gds_dtl_extra_lv)
    RealHeightListView extraLV;

    @BindView(R.id.lys_layout)
    RelativeLayout lysLayout;
    @BindView(R.id.uni_big_line)
    TextView uniBigLine;
    @BindView(R.id.id_webview_full_fl)
    FrameLayout id_webview_full_fl;
    @BindView(R.id.id_webview_father_fl)
    FrameLayout id_webview_father_fl;

    /**
     * Assigned only by showRelatedGoods, and only for a non-empty list, together with
     * goodsAdapter. Code that walks it first checks that goodsAdapter is non-null.
     */
    private List<GoodsItem> goodsList;
    private GoodsListBigImgAdapter goodsAdapter;
    /**
     * Parsed from the quantity string of the last cart selection in applyCartRequest.
     */
    private double quantity;
    /**
     * The value "cart" is a marker set when the cart page is opened. It makes refreshCartBadge
     * refresh every related item instead of one.
     */
    private String lastClickedGoodsId;  //最后一个点击的商品Id
    /**
     * Guards the synthetic full-gift promotion so that the repeated renderGoodsDetail calls from
     * onResume append it to the promotion list only once.
     */
    private boolean fullGiftAdded = false;

    /**
     * One callback shared by the DIY share dialog, the option loader and the add-to-cart dialog.
     * The type codes mean: 0 is a cart selection, 1 edits the share title (request 100), 2 opens
     * the share price page (request 200), 3 creates a DIY share from the dialog's current title
     * and price, and 9999 refreshes the related list and presenter.
     */
    private ResultCallback shareCallback = new ResultCallback() {
        @Override
        public void callBack(int type, Object data) {
            switch (type) {
                case 0:
                    // Non-CartRequest data is ignored by applyCartRequest.
                    applyCartRequest(data);
                    break;
                case 1:
                    Intent intent = new Intent(NewGoodsDetailActivity.this, ShareTitleSetActivity.class);
                    intent.putExtra("title", data.toString());
                    // Request code 100 is matched in onActivityResult, which passes the returned
                    // "title" back to shareDialog.
                    AppUtils.startActivityForResultSlideRight(intent, NewGoodsDetailActivity.this, 100);
                    break;
                case 2:
                    intent = new Intent(NewGoodsDetailActivity.this, GoodsShareActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    // Request code 200 is matched in onActivityResult, which passes the returned
                    // "price" back to shareDialog.
                    AppUtils.startActivityForResultSlideRight(intent, NewGoodsDetailActivity.this, 200);
                    break;
                case 3:
                    // The title and price are sent as null when no DIY share dialog has been
                    // created yet.
                    detailPresenter.createDiyShare(NewGoodsDetailActivity.this, goodsId, shareDialog != null ? shareDialog.getShareTitle() : null, shareDialog != null ? shareDialog.getSharePrice() : null);
                    break;
                case 9999:
                    refreshGoodsAdapter();
                    break;
            }
        }
    };

    /**
     * Opens the image preview on the tapped banner position. The dialog is built lazily on the
     * first tap with the pictureUrls value current at that moment, and it is reused for later
     * taps.
     */
    private void showUnitPicker(int position) {
        if (unitPickerDialog == null) {
            unitPickerDialog = new ImagePreviewDialog(this, pictureUrls);
            unitPickerDialog.setAnimationStyle(R.style.DialogAnim);
        }
        // rootLayout is the anchor the dialog is shown against.
        unitPickerDialog.showAt(rootLayout, position);
    }

    private ImagePreviewDialog unitPickerDialog;

    /**
     * Reports whether the configured order unit lacks a matching entry in units_list. An empty
     * list, or base_units, gives false. For middle_units the result is false once any entry has
     * type container_units. For any other order unit the result is false once an entry has type
     * middle_units. For example, order_units "container_units" with a list of base and middle
     * entries returns false, and with only a base entry it returns true.
     */
    private boolean isOrderUnitInvalid() {
        List<MultiUnitsBean> list = goodsDetail.getUnits_list();
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        String order_units = goodsDetail.getOrder_units();
        if ("base_units".equals(order_units)) {
            return false;
        }
        if ("middle_units".equals(order_units)) {
            for (MultiUnitsBean multiUnitsBean : list) {
                if ("container_units".equals(multiUnitsBean.getUnits_type())) {
                    return false;
                }
            }
            return true;
        }
        for (MultiUnitsBean multiUnitsBean : list) {
            if ("middle_units".equals(multiUnitsBean.getUnits_type())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the dialog's chosen quantity and unit into local state and into goodsDetail, then
     * redraws the cart badge from CartManager data.
     */
    private void applyCartRequest(Object data) {
        if (data instanceof CartRequest) {
            CartRequest cart = (CartRequest) data;
            quantity = NumberUtils.parseDouble(cart.quantity);
            goodsDetail.setUnits(cart.units);
            goodsDetail.setNumber(cart.quantity);
            refreshCartBadge(null);
        }
    }

    /**
     * 打开商品详情
     */
    public static void startWithGoodsId(Context context, String goodsId) {
        // The cast in the last statement means context must be an Activity.
        // FLAG_ACTIVITY_SINGLE_TOP asks the system not to stack a second copy when this screen is
        // already on top.
        Intent intent = new Intent(context, NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goodsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppUtils.startActivitySlideRight(intent, (Activity) context);
    }

    /**
     * All header and footer buttons share one ButtonClickListener, which dispatches on the view
     * id. Views not registered here never reach its switch.
     */
    private void bindClickListeners() {
        ButtonClickListener listener = new ButtonClickListener();
        cartBtn2.setOnClickListener(listener);
        back2UpBtn.setOnClickListener(listener);
        loveBtn.setOnClickListener(listener);
        shareBtn.setOnClickListener(listener);
        chatBtn.setOnClickListener(listener);
        mIbBack.setOnClickListener(listener);
        jp2cartBtn.setOnClickListener(listener);
        lysLayout.setOnClickListener(listener);
        mTcTitleLayout.setOnClickListener(listener);
        // Promotion rows open their detail page, except rows of type full_gift, which do nothing.
        // Any other row goes to SaleListActivity, including the "more" footer view that
        // setupSalePromotion adds, whose item is not a Promotion.
        promotionListV.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof GoodsItem.Promotion) {
                GoodsItem.Promotion promotion = (GoodsItem.Promotion) item;
                String type = promotion.getType();
                // When a promotion has no type, its promotion_type field decides where the row
                // leads.
                if (StringUtils.isEmpty(type)) {
                    type = promotion.getPromotion_type();
                }
                if (!"full_gift".equals(type)) {
                    openPromotionDetail(promotion.getPromotion_id(), type);
                }
            } else {
                AppUtils.startActivitySlideRight(new Intent(this, SaleListActivity.class), this);
            }
        });
        // The chat entry is only made visible here. That requires the app config and its IM
        // settings to be present with im_open equal to "T"; otherwise its visibility stays as the
        // layout defines it.
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getIm_set() != null) {
            if ("T".equals(DhbApplication.appConfig.getIm_set().getIm_open())) {
                chatLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws every section from goodsDetail. It runs after each load and again on every onResume,
     * so repeated-view builders guard against adding children twice.
     */
    @SuppressLint("SetTextI18n")
    private void renderGoodsDetail() {
        // onGoodsDetailLoaded can pass null through. In that case only a toast appears and no
        // section is touched.
        if (goodsDetail == null) {
            ToastUtil.showToast(this, "无该数据");
            return;
        }
        setupPictureBanner();


        // -1 means the name is shown without an image. A translation value of "2" adds the ys
        // drawable next to the name.
        int drawableId = -1;
        if ("2".equals(goodsDetail.getTranslation())) {
            drawableId = R.drawable.ys;
        }
        CommonUtil.setTextImage(goodsNameV, goodsDetail.getGoods_name(), drawableId);
        if (!StringUtils.isEmpty(goodsDetail.getGoods_model())) {
            goodsModelV.setVisibility(View.VISIBLE);
            goodsModelV.setText("型号：" + goodsDetail.getGoods_model());
        }
        // The goodsType argument is null here, and the detail's goods_type is passed as the tag
        // argument. showTags builds its chips only on the first call.
        showTags(tagLayout, tagGroup, null, goodsDetail.getGoods_type(), goodsDetail.getGoods_new_type());
        goodsNumberV.setText(getString(R.string.shangpinbian_t0c) + goodsDetail.getGoods_num());
        if (!"0".equals(goodsDetail.getOrigin_type())) {
            goodsType.setVisibility(View.VISIBLE);
            goodsType.setText(getString(R.string.goods_origin_type) + goodsDetail.getOrigin_type_name());
        }
        // Finds the display name of the order unit. Without a middle unit, any order unit other
        // than base_units shows the container name; for example, order_units "middle_units" with
        // no middle unit gives the container name. With a middle unit, an unrecognised order_units
        // leaves the name empty.
        String unitName = "";
        if (goodsDetail.getMiddle_units() == null) {
            if (goodsDetail.getOrder_units().equals("base_units")) {
                unitName = goodsDetail.getBase_units();
            } else {
                unitName = goodsDetail.getContainer_units();
            }
        } else {
            switch (goodsDetail.getOrder_units()) {
                case "base_units":
                    unitName = goodsDetail.getBase_units();
                    break;
                case "middle_units":
                    unitName = goodsDetail.getMiddle_units();
                    break;
                case "container_units":
                    unitName = goodsDetail.getContainer_units();
                    break;
                default:
                    break;
            }
        }

        // Example: min_order "2", unit "box" and is_double_sell "1" give "2box" followed by the
        // double_at_least_buy text. Any other is_double_sell value uses the qiding_zli text
        // instead.
        String minOrder = goodsDetail.getMin_order() + unitName + getString("1".equals(goodsDetail.getIs_double_sell()) ? R.string.double_at_least_buy : R.string.qiding_zli);
        String limitOrder = "";
        // The limit segment is appended only when limit_order parses to a nonzero value. Its unit
        // comes from getUnitName(limit_units), not from the order unit computed above.
        if (NumberUtils.parseDouble(goodsDetail.getLimit_order()) != 0) {
            limitOrder = " | 限购" + goodsDetail.getLimit_order() + goodsDetail.getUnitName(goodsDetail.getLimit_units());
        }
        orderNumV.setText(minOrder + limitOrder);
        // The label falls back to the default label when none is set. The row is hidden when the
        // label or the selling price is empty, and otherwise reads "label：price/base unit".
        String markPriceStr = MarkPriceLabels.Companion.getLabel();
        if (TextUtils.isEmpty(markPriceStr)) {
            markPriceStr = MarkPriceLabels.Companion.getDefaultLabel();
        }
        String price = goodsDetail.getSelling_price();
        if (!TextUtils.isEmpty(markPriceStr) && !TextUtils.isEmpty(price)) {
            markPriceV.setVisibility(View.VISIBLE);
            markPriceV.setText(String.format("%s：%s/%s", markPriceStr, price, goodsDetail.getBase_units()));
        } else {
            markPriceV.setVisibility(View.GONE);
        }
        // A multi_id other than "0" takes the "from" price path. A multi_id of "0" shows either
        // tier prices or a whole-unit discount and then calls showSpanPrice.
        if (!"0".equals(goodsDetail.getMulti_id())) {
            // The whole-container offer line appears only when offer_single_price is numeric, for
            // example "¥38起".
            if (StringUtils.isNumeric(goodsDetail.getOffer_single_price())) {
                fullPromotionText.setVisibility(View.VISIBLE);
                fullPromotionLayout.setVisibility(View.VISIBLE);
                fullPromotionText.setText("整" + goodsDetail.getContainer_units() + getString(R.string.sheng_wz73));
                fullPromotionPrice.setText("¥" + goodsDetail.getOffer_single_price() + "起");
            } else {
                fullPromotionText.setVisibility(View.GONE);
                fullPromotionLayout.setVisibility(View.GONE);
            }
            // When the goods are out of stock the add button is disabled, greyed, and relabelled
            // with the inventory control text.
            if (goodsDetail.getIs_out_of_stock().equals("true")) {
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsDetail.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            }
            // The price is rounded only when it is numeric, so non-numeric text such as a range is
            // shown as received. When small-unit pricing is configured, the base unit replaces the
            // selected unit.
            Map<String, String> selected = getPriceAndUnit();
            price = selected.get("price");
            if (StringUtils.isNumeric(price)) {
                price = CommonUtil.roundBySystemNoZeroEnd(price, 1);
            }
            selectedUnit = selected.get("unit");
            if (ConfigHelper.showSmallUnitPrice()) {
                selectedUnit = goodsDetail.getBase_units();
            }
            // Builds text such as "12.5 /box 起". The span from the first "/" to the end is
            // recoloured #222222, so only the number keeps the styling from getSpanPrice.
            SpannableString priceUnit = CommonUtil.getSpanPrice(price + " /" + selectedUnit + " 起", R.dimen.dimen_22_dip);
            priceUnit.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), priceUnit.toString().indexOf("/"), priceUnit.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            detailPresenter.refresh();

            wholePriceV.setText(priceUnit);
            if ("special".equals(goodsDetail.getPromotion_type())) {
                spcTxtV.setVisibility(View.VISIBLE);
            }
        } else {
            if (goodsDetail.getIs_out_of_stock().equals("true")) {
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsDetail.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            }
            // A non-empty number_price list switches to the tier table. Otherwise a single
            // whole-unit discount may be advertised.
            if (goodsDetail.getNumber_price() != null && goodsDetail.getNumber_price().size() > 0) {
                singlePriceLayout.setVisibility(View.VISIBLE);
                showStagePrices(goodsDetail.getNumber_price());
            } else {
                // When the current unit is base_units, the container entry is looked up to
                // advertise buying a whole container. Otherwise the entry matching the current
                // unit is used.
                MultiUnitsBean bean = null;
                if ("base_units".equals(goodsDetail.getUnits())) {
                    bean = findUnitBeanByType(goodsDetail, "container_units");
                } else {
                    bean = findUnitBeanByOrder(goodsDetail);
                }
                if (bean != null && StringUtils.isNumeric(bean.getDiscount_price())) {
                    fullPromotionText.setVisibility(View.VISIBLE);
                    fullPromotionLayout.setVisibility(View.VISIBLE);
                    fullPromotionText.setText("整" + bean.getUnits_name() + getString(R.string.sheng_wz73));
                    fullPromotionPrice.setText("¥" + bean.getDiscount_price() + "起");
                } else {
                    fullPromotionText.setVisibility(View.GONE);
                    fullPromotionLayout.setVisibility(View.GONE);
                }
                singlePriceLayout.setVisibility(View.GONE);
            }
            // Both sub-branches end in the same main price and struck-through old price rendering.
            showSpanPrice(wholePriceV, sgOldPriceV);
        }
        // Turns the full-gift name and id into a promotion of type "full_gift" appended to
        // promotion_list. The list is created first when it is null, and fullGiftAdded stops later
        // renders from appending it again.
        if (!StringUtils.isEmpty(goodsDetail.getFull_gift_name())) {
            if (!fullGiftAdded) {
                NGoodsDetailResult.Promotion promotion = new NGoodsDetailResult.Promotion();
                promotion.setPromotion_id(goodsDetail.getFull_gift_id());
                promotion.setPromotion_name(goodsDetail.getFull_gift_name());
                promotion.setPromotion_type("full_gift");
                if (goodsDetail.getPromotion_list() == null) {
                    goodsDetail.setPromotion_list(new ArrayList<>());
                }
                goodsDetail.getPromotion_list().add(promotion);
                fullGiftAdded = true;
            }
        }
        // The collaborator row reads prefix plus name, then on a second line the contact, eight
        // spaces, and the phone. Without a collaborator the row and its divider are hidden.
        if (goodsDetail.getCollaborator() != null) {
            lysLayout.setVisibility(View.VISIBLE);
            lysNameV.setText(getResources().getString(R.string.lianyingshang_x1n) + goodsDetail.getCollaborator().getCollaborator_name()
                    + "\n" + goodsDetail.getCollaborator().getContact() + "        " + goodsDetail.getCollaborator().getPhone());
        } else {
            lysLayout.setVisibility(View.GONE);
            uniBigLine.setVisibility(View.GONE);
        }
        // The adapter is only replaced when field data exists; otherwise whatever the list already
        // shows stays.
        if (!CollectionUtils.isEmpty(goodsDetail.getField_data())) {
            extraLV.setAdapter(new FieldDataAdapter(goodsDetail.getField_data()));
        }

        // setupWebSettings also loads the description HTML, so each render reloads the WebView
        // content.
        setupWebSettings();

        goodsDetail.getIs_share().equals("F");

        // The share layout is set invisible on every render.
        shareLayout.setVisibility(View.INVISIBLE);
        // Only sets the active state. onFollowChanged flips the state based on
        // loveBtn.isSelected(), so the selected flag set here must agree with the icon.
        if (!StringUtils.isEmpty(goodsDetail.getIs_follow()) && "T".equals(goodsDetail.getIs_follow())) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.topbar_fav_active);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            loveBtn.setCompoundDrawables(drawable, null, null, null);
            loveBtn.setSelected(true);
        }
        // Shows the combo summary as "save up to X元" and "N个套餐", plus one card per combo.
        // addPackageViews returns early when cards already exist.
        if (goodsDetail.getPackage_list() != null) {
            mTcPromotionLayout.setVisibility(View.VISIBLE);
            mTcMoneyV.setText(getString(R.string.zuigaosheng_ki0) + goodsDetail.getPackage_list().getSave_money() + "元");
            mTcCountV.setText(getString(R.string.gong_djc)+ goodsDetail.getPackage_list().getCount() + "个套餐");
            addPackageViews(goodsDetail.getPackage_list().getList());
        } else {
            packageBigLine.setVisibility(View.GONE);
        }
        // Every render, including the one from onResume, scrolls back to the top.
        scrollView.smoothScrollTo(0, 0);
        // Runs last because it reads selectedUnit, which the price branches above have just set.
        updateProfitView();
    }

    /**
     * Only detail type "2" loads combined prices. The CombinedPriceView has to exist before the
     * request, because updateCombinedPrices passes the results to it.
     */
    private void loadTypeSpecificData() {
        if (goodsDetail.getType().equals("2")) {
            relatedPresenter = new CombinedPriceView(this);
            detailPresenter.loadCombinedPrices(this, goodsId);
        }
    }

    /**
     * Removes child views before destroy(). back() calls this just before finish(), and onDestroy
     * also calls destroy() on the same WebView.
     */
    private void releaseContentWebView() {
        if (contentV != null) {
            contentV.removeAllViews();
            contentV.destroy();
        }
    }

    /**
     * Scans the related list without stopping early, so with duplicate ids the last match wins. It
     * returns an Object[] of {boxed index, item}, or {-1, null} when nothing matches; a null
     * goodsId therefore yields -1.
     */
    private Object[] findGoodsIndex(String goodsId) {
        int findIndex = -1;
        GoodsItem findItem = null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem item = goodsList.get(i);
            if (item.getGoods_id().equals(goodsId)) {
                findIndex = i;
                findItem = item;
            }
        }
        return new Object[]{findIndex, findItem};
    }

    /**
     * Only the first tier uses this: a start of "0" shows ">0", while a start of "10" shows "≥10".
     * Later tiers always use "≥".
     */
    private String getStageSymbol(NOptionsResult.NumberPrice numberPrice) {
        return numberPrice.getStart().equals("0") ? ">" : "≥";
    }

    /**
     * Resolves the unit from the current units field: empty or base_units gives the base name,
     * middle_units gives the middle name, and anything else gives the container name. The price is
     * the price field, falling back to whole_price when that is empty. The map always holds the
     * keys "price" and "unit".
     */
    private Map<String, String> getPriceAndUnit() {
        String defaultUnit = goodsDetail.getBase_units();
        String unit = defaultUnit;
        if (!StringUtils.isEmpty(goodsDetail.getUnits())) {
            if ("base_units".equals(goodsDetail.getUnits())) {
                unit = goodsDetail.getBase_units();
            } else if ("middle_units".equals(goodsDetail.getUnits())) {
                unit = goodsDetail.getMiddle_units();
            } else {
                unit = goodsDetail.getContainer_units();
            }
        }
        String wholePrice = goodsDetail.getWhole_price();
        String price = wholePrice;
        if (!StringUtils.isEmpty(goodsDetail.getPrice())) {
            price = goodsDetail.getPrice();
        }
        Map<String, String> result = new HashMap<>();
        result.put("price", price);
        result.put("unit", unit);
        return result;
    }

    /**
     * Returns the first units_list entry whose units_type equals order_units, or null when none
     * does.
     */
    private MultiUnitsBean findOrderUnitBean() {
        for (MultiUnitsBean unitsBean : goodsDetail.getUnits_list()) {
            if (unitsBean.getUnits_type().equals(goodsDetail.getOrder_units())) {
                return unitsBean;
            }
        }
        return null;
    }

    /**
     * Matches the currently selected units field rather than order_units. It returns null for a
     * null detail, a null list or an empty list. The parameter shadows the field of the same name.
     */
    private MultiUnitsBean findUnitBeanByOrder(NGoodsDetailResult.NGoodsDetailData goodsDetail) {
        MultiUnitsBean unitsBean = null;
        if (goodsDetail == null || goodsDetail.getUnits_list() == null || goodsDetail.getUnits_list().size() == 0) {
            return unitsBean;
        }
        for (MultiUnitsBean item : goodsDetail.getUnits_list()) {
            if (item.getUnits_type().equals(goodsDetail.getUnits())) {
                unitsBean = item;
                break;
            }
        }
        return unitsBean;
    }

    /**
     * Same scan as findUnitBeanByOrder, but against a caller-supplied unit type, for example
     * "container_units".
     */
    private MultiUnitsBean findUnitBeanByType(NGoodsDetailResult.NGoodsDetailData goodsDetail, String type) {
        MultiUnitsBean unitsBean = null;
        if (goodsDetail == null || goodsDetail.getUnits_list() == null || goodsDetail.getUnits_list().size() == 0) {
            return unitsBean;
        }
        for (MultiUnitsBean item : goodsDetail.getUnits_list()) {
            if (item.getUnits_type().equals(type)) {
                unitsBean = item;
                break;
            }
        }
        return unitsBean;
    }

    /**
     * Jsoup is used only to find the img src values. The rewrite itself is a plain string replace
     * on the raw HTML, so every occurrence of an old src text is replaced. Only sources containing
     * the CDN host substring are changed.
     */
    private String resizeImagesInHtml(String htmlRaw) {
        String html = htmlRaw;
        Document document = Jsoup.parse(html);
        Elements elements = document.select("img");
        for (Element element : elements) {
            String attr = element.attr("src");
            // 图片地址去掉原有参数后按屏幕宽度重新指定缩放宽度
            if (attr.contains("img.cdn.example")) {
                // The query is cut at the first "?", or, when there is none, at the first space. A
                // cut position of 0 leaves the address whole.
                int position = attr.indexOf("?");
                if (position < 0) {
                    position = attr.indexOf(" ");
                }
                if (position > 0) {
                    attr = attr.substring(0, position);
                }
                // Example: ".../a.jpg?x=1" with a screen width of 1080 becomes
                // ".../a.jpg?x-oss-process=image/resize,w_1080". A width of 0 or less falls back
                // to w_800.
                html = html.replace(element.attr("src"), attr + "?x-oss-process=image/resize,w_" + (AppUtils.screenWidth > 0 ? AppUtils.screenWidth : 800));
            }
        }
        return html;
    }

    /**
     * Non-null only while a video custom view is shown full screen. exitFullscreenVideo uses it to
     * know that there is something to undo.
     */
    private View fullscreenView = null;//全屏View

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cart:
                    // Visitors get the visitor prompt instead of the cart page.
                    if (ConfigHelper.isVisitor()) {
                        ConfigHelper.showVisitor(NewGoodsDetailActivity.this);
                        return;
                    }
                    // The marker makes the next badge refresh, on returning from the cart, rebind
                    // every related item.
                    lastClickedGoodsId = "cart";
                    AppUtils.startActivitySlideRight(new Intent(NewGoodsDetailActivity.this, NewCartActivity.class), NewGoodsDetailActivity.this);
                    break;
                case R.id.back_top:
                    // Posted to the main handler so the scroll runs after the current click has
                    // been dispatched.
                    new Handler().post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });

                    break;
                case R.id.share:
                    detailPresenter.share(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.love:
                    detailPresenter.toggleFollow(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.chat:
                    detailPresenter.requestChat(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.ib_back:
                    back(v);
                    break;
                // Type 100 is chosen when multi_id is not "0". Otherwise the page scrolls to the
                // top and type 200 is used.
                case R.id.addBtn:
                    int addToCartType = 200;
                    if (goodsDetail != null && !"0".equals(goodsDetail.getMulti_id())) {
                        addToCartType = 100;
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                    addToCart(addToCartType);
                    break;
                case R.id.lys_layout:
                    // Opens the goods list of this item's collaborator, by id and name.
                    GoodsListActivity.start(NewGoodsDetailActivity.this, goodsDetail.getCollaborator_id(), goodsDetail.getCollaborator_name());
                    break;
                case R.id.cx_lv_layout_l:
                    if (goodsDetail != null && goodsDetail.getFull_gift_id() != null) {
                        Intent intent = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
                        intent.putExtra("full_gift_id", goodsDetail.getFull_gift_id());
                        AppUtils.startActivityForResultSlideRight(intent, NewGoodsDetailActivity.this, 0);
                    }
                    break;
                // The combo header opens the first combo, at index 0. The individual cards open
                // their own index.
                case R.id.tc_sub_layout:
                    openComboDetail(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the option loader for this goods' option data, with null as the second argument. The
     * loader's select listener is shareCallback, set in onCreate.
     */
    private void addToCart(int addToCartType) {
        cartPresenter.loadOptions(goodsId, null);
    }

    /**
     * Inflates one item_tc_sub_layout per picture URL. Child 0 is the image with 2px rounded
     * corners and an invalid-image placeholder, which stays visible when the URL is empty. Child 1
     * is hidden on the last picture only.
     */
    private void addPackageImages(LinearLayout itemLayout, List<String> items) {
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(itemLayout.getContext()).inflate(R.layout.item_tc_sub_layout, itemLayout, false);

            SimpleDraweeView draweeView = (SimpleDraweeView) layout.getChildAt(0);
            RoundingParams parmas = RoundingParams.fromCornersRadius(2f);
            draweeView.getHierarchy().setRoundingParams(parmas);
            draweeView.getHierarchy().setPlaceholderImage(R.drawable.invalid);
            if (!StringUtils.isEmpty(item)) {
                draweeView.setImageURI(Uri.parse(item));
            }

            if (i == items.size() - 1) {
                ((ImageView) layout.getChildAt(1)).setVisibility(View.GONE);
            }

            itemLayout.addView(layout);
        }
    }

    /**
     * Returns at once when cards already exist, because renderGoodsDetail runs again on each
     * resume. Cards after the first get a dimen_45_dip left margin and are titled with their
     * 1-based number. Each card's click opens the combo with its own captured index.
     */
    private void addPackageViews(List<NGoodsDetailResult.GoodsDetailPackage.DetailPackage> list) {
        if (mScrollView.getChildCount() > 0) return;

        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            NGoodsDetailResult.GoodsDetailPackage.DetailPackage dp = list.get(index);
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(NewGoodsDetailActivity.this).inflate(R.layout.item_tc_layout, mScrollView, false);
            if (index != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_45_dip);
            }

            TextView textView = (TextView) itemLayout.getChildAt(0);
            LinearLayout imageLayout = (LinearLayout) itemLayout.getChildAt(1);
            textView.setText(getString(R.string.taocan_z7o) + (index + 1));

            addPackageImages(imageLayout, dp.getGoods_picture());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComboDetail(index);
                }
            });

            mScrollView.addView(itemLayout);
        }
    }

    /**
     * Replaces the placeholder with the real picture adapter and a text page indicator. A tap
     * opens the preview, or shows a toast when there are no pictures.
     */
    private void setupPictureBanner() {
        TextBgHintView hintView = new TextBgHintView(this, CommonUtil.getDimens(R.dimen.dimen_29_dip));
        goodsPictrue.removeView(placeholderView);
        goodsPictrue.setHintView(hintView);
        // The picture array is rebuilt from the detail's resource list on every render.
        pictureUrls = goodsDetail.getResource().toArray(new String[]{});
        goodsPictrue.setAdapter(new GoodsBigImgAdapter(pictureUrls, true));
        goodsPictrue.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (pictureUrls != null && pictureUrls.length != 0) {
                    showUnitPicker(position);
                } else {
                    ToastUtil.showToast(NewGoodsDetailActivity.this, getString(R.string.meiyoutu_j0i));
                }
            }
        });
    }

    /**
     * When the id is found, the whole adapter is notified, not only the one row. The "cart" marker
     * path in refreshCartBadge does this once per related item.
     */
    private void refreshGoodsItem(String goodsId) {
        int findIndex = (int) findGoodsIndex(goodsId)[0];
        GoodsItem findItem = (GoodsItem) findGoodsIndex(goodsId)[1];
        if (findIndex != -1) {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles one to five tiers. Any other count, including zero or more than five, leaves all
     * tier rows as they were. Each row shows the start quantity, the price, "/base unit", and
     * unit_price struck through. For example, starts "0" and "10" display ">0" and "≥10".
     */
    private void showStagePrices(List<NOptionsResult.NumberPrice> numberPrice) {
        int priceCount = numberPrice.size();
        if (priceCount == 1) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.GONE);
            stage3PriceLayout.setVisibility(View.GONE);
            stage4PriceLayout.setVisibility(View.GONE);
            stage5PriceLayout.setVisibility(View.GONE);
            NOptionsResult.NumberPrice priceModel = numberPrice.get(0);
            stage1NumV.setText(getStageSymbol(priceModel) + priceModel.getStart());
            stage1PriceV.setText(priceModel.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(priceModel.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (priceCount == 2) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.GONE);
            stage4PriceLayout.setVisibility(View.GONE);
            stage5PriceLayout.setVisibility(View.GONE);
            NOptionsResult.NumberPrice priceModel = numberPrice.get(0);
            stage1NumV.setText(getStageSymbol(priceModel) + priceModel.getStart());
            stage1PriceV.setText(priceModel.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(priceModel.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(1);
            stage2NumV.setText("≥" + priceModel.getStart());
            stage2PriceV.setText(priceModel.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(priceModel.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (priceCount == 3) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.GONE);
            stage5PriceLayout.setVisibility(View.GONE);
            NOptionsResult.NumberPrice priceModel = numberPrice.get(0);
            stage1NumV.setText(getStageSymbol(priceModel) + priceModel.getStart());
            stage1PriceV.setText(priceModel.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(priceModel.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(1);
            stage2NumV.setText("≥" + priceModel.getStart());
            stage2PriceV.setText(priceModel.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(priceModel.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(2);
            stage3NumV.setText("≥" + priceModel.getStart());
            stage3PriceV.setText(priceModel.getPrice());
            stage3UnitV.setText(" /" + goodsDetail.getBase_units());
            stage3OldV.setText(priceModel.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (priceCount == 4) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.VISIBLE);
            stage5PriceLayout.setVisibility(View.GONE);
            NOptionsResult.NumberPrice priceModel = numberPrice.get(0);
            stage1NumV.setText(getStageSymbol(priceModel) + priceModel.getStart());
            stage1PriceV.setText(priceModel.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(priceModel.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(1);
            stage2NumV.setText("≥" + priceModel.getStart());
            stage2PriceV.setText(priceModel.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(priceModel.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(2);
            stage3NumV.setText("≥" + priceModel.getStart());
            stage3PriceV.setText(priceModel.getPrice());
            stage3UnitV.setText(" /" + goodsDetail.getBase_units());
            stage3OldV.setText(priceModel.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(3);
            stage4NumV.setText("≥" + priceModel.getStart());
            stage4PriceV.setText(priceModel.getPrice());
            stage4UnitV.setText(" /" + goodsDetail.getBase_units());
            stage4OldV.setText(priceModel.getUnit_price());
            stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (priceCount == 5) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.VISIBLE);
            stage5PriceLayout.setVisibility(View.VISIBLE);
            NOptionsResult.NumberPrice priceModel = numberPrice.get(0);
            stage1NumV.setText(getStageSymbol(priceModel) + priceModel.getStart());
            stage1PriceV.setText(priceModel.getPrice());
            stage1UnitV.setText(" /" + goodsDetail.getBase_units());
            stage1OldV.setText(priceModel.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(1);
            stage2NumV.setText("≥" + priceModel.getStart());
            stage2PriceV.setText(priceModel.getPrice());
            stage2UnitV.setText(" /" + goodsDetail.getBase_units());
            stage2OldV.setText(priceModel.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(2);
            stage3NumV.setText("≥" + priceModel.getStart());
            stage3PriceV.setText(priceModel.getPrice());
            stage3UnitV.setText(" /" + goodsDetail.getBase_units());
            stage3OldV.setText(priceModel.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(3);
            stage4NumV.setText("≥" + priceModel.getStart());
            stage4PriceV.setText(priceModel.getPrice());
            stage4UnitV.setText(" /" + goodsDetail.getBase_units());
            stage4OldV.setText(priceModel.getUnit_price());
            stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceModel = numberPrice.get(4);
            stage5NumV.setText("≥" + priceModel.getStart());
            stage5PriceV.setText(priceModel.getPrice());
            stage5UnitV.setText(" /" + goodsDetail.getBase_units());
            stage5OldV.setText(priceModel.getUnit_price());
            stage5OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Builds the tag chips once. An empty tag result hides the scroller, while an existing set of
     * chips makes later calls return early. Colours without "#" get one prefixed, so "ff0000"
     * becomes "#ff0000" before Color.parseColor. Empty colours use new_logo_text_color.
     */
    private void showTags(HorizontalScrollView horizontalScrollView, LinearLayout tagGroup, String goodsType, String tag, List<GoodsItem.GoodsNewType> types) {
        List<GoodsItem.GoodsNewType> tags = CommonUtil.getTagNames(goodsType, tag, types);
        if (CollectionUtils.isEmpty(tags)) {
            horizontalScrollView.setVisibility(View.GONE);
            return;
        }
        if (tagGroup.getChildCount() != 0) return;
        horizontalScrollView.setVisibility(View.VISIBLE);
        for (GoodsItem.GoodsNewType type : tags) {
            TextView tv = new TextView(this);
            tv.setText(type.getTags_name());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
            if (StringUtils.isEmpty(type.getTags_color())) {
                tv.setTextColor(getResources().getColor(R.color.new_logo_text_color));
            } else {
                String color = type.getTags_color();
                if (!color.contains("#")) {
                    color = "#" + color;
                }
                tv.setTextColor(Color.parseColor(color));
            }
            tv.setBackgroundResource(R.drawable.btn_rect_light_org_bg);
            tv.setPadding(getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                    getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                    getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                    getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
            // The chips sit in a horizontal row, with a dimen_4_dip gap to the right of each one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
            tv.setLayoutParams(params);
            tagGroup.addView(tv);
        }
    }

    /**
     * Fills the main price and the struck-through old price. It starts from getPriceAndUnit. Under
     * small-unit pricing it shows the base unit and leaves unit_price as it is. Otherwise a
     * matching unit entry supplies the name and whole_price, and scales the old price by
     * rate_number.
     */
    private void showSpanPrice(TextView price, TextView oldPrice) {
        Map<String, String> selected = getPriceAndUnit();
        String price2 = selected.get("price");
        selectedUnit = selected.get("unit");
        String oldPrice1 = goodsDetail.getUnit_price();
        if (ConfigHelper.showSmallUnitPrice()) {
            selectedUnit = goodsDetail.getBase_units();
        } else {
            MultiUnitsBean unitsBean = findUnitBeanByOrder(goodsDetail);
            if (unitsBean != null) {
                selectedUnit = unitsBean.getUnits_name();
                price2 = unitsBean.getWhole_price();
                // Example: unit_price "5" and rate_number "12" give roundPriceBySystem(60.0). A
                // non-numeric old price is shown unchanged.
                if (StringUtils.isNumeric(oldPrice1)) {
                    oldPrice1 = CommonUtil.roundPriceBySystem(NumberUtils.parseDouble(oldPrice1) * NumberUtils.parseDouble(unitsBean.getRate_number()));
                }
            } else {
                // Without a matching unit entry, only a current unit of container_units scales the
                // old price, using conversion_number.
                if ("container_units".equals(goodsDetail.getUnits()) && StringUtils.isNumeric(oldPrice1)) {
                    oldPrice1 = CommonUtil.roundPriceBySystem(NumberUtils.parseDouble(oldPrice1) * NumberUtils.parseDouble(goodsDetail.getConversion_number()));
                }
            }
        }
        // The " 起" suffix appears only when tier prices exist.
        String qidi = "";
        if (!CollectionUtils.isEmpty(goodsDetail.getNumber_price())) {
            qidi = " 起";
        }
        SpannableString priceUnit = CommonUtil.getSpanPrice(price2 + " /" + selectedUnit + qidi, R.dimen.common_small_price_or_units_size);
        // Recolours the text from "/" to the end, as in renderGoodsDetail, so only the number
        // keeps the price styling.
        priceUnit.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), priceUnit.toString().indexOf("/"), priceUnit.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        price.setText(priceUnit);

        oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText(oldPrice1);
        // A special promotion reveals the spc label. Nothing here hides it again.
        if ("special".equals(goodsDetail.getPromotion_type())) {
            spcTxtV.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPriceRange(String price) {
        return !TextUtils.isEmpty(price) && price.contains("~");
    }

    /**
     * Example: "12.00~30.00" becomes roundPriceBySystem("12.00"). A price that is not a range is
     * returned as is. An exception is printed, and the input is returned unchanged.
     */
    private String formatMinPrice(String price) {
        try {
            if (isPriceRange(price)) {
                return CommonUtil.roundPriceBySystem(price.split("~")[0].trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Two sections are tracked, the coupon or discount list and the promotion list, and goneCount
     * counts how many are missing. When both are missing the divider lines go too, and a null sale
     * hides everything. A tap on a coupon row opens CouponGetDialog for this goods.
     */
    public void setupSalePromotion(GoodsSale sale) {
        if (sale != null) {
            int goneCount = 0;
            if (sale.discount != null) {
                DiscountAdapter adapter = DiscountAdapter.create(sale.discount);
                if (adapter != null) {
                    adapter.setItemListener(new AdapterItemListener() {

                        @Override
                        public void valueChange(int position, Object value) {
                        }

                        @Override
                        public void adapterViewClicked(int position, View view, Object viewV) {
                            new CouponGetDialog(goodsId,
                                    NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen).show();
                        }
                    });
                    saleListV.setAdapter(adapter);
                } else {
                    saleLayout.setVisibility(View.GONE);
                    promotionLine.setVisibility(View.GONE);
                    goneCount++;
                }
            } else {
                saleLayout.setVisibility(View.GONE);
                promotionLine.setVisibility(View.GONE);
                goneCount++;
            }

            if (sale.promotion != null) {
                PromotionAdapter promotionAdapter = PromotionAdapter.create(sale);
                if (promotionAdapter != null) {
                    promotionListV.setAdapter(promotionAdapter);
                    // The "more" footer is added only for more than six promotions. The footer
                    // count check stops it from being added twice.
                    if (sale.promotion.size() > 6 && promotionListV.getFooterViewsCount() == 0) {
                        promotionListV.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_more_layout, promotionListV, false));
                    }
                } else {
                    goneCount++;
                    promotionLayout.setVisibility(View.GONE);
                }
            } else {
                goneCount++;
                promotionLayout.setVisibility(View.GONE);
            }

            if (goneCount == 2) {
                saleLayout.setVisibility(View.GONE);
                promotionLine.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
                promotionBigLine.setVisibility(View.GONE);
            }
        } else {
            saleLayout.setVisibility(View.GONE);
            promotionLine.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            promotionBigLine.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the goods list filtered by a full-gift id, with no result expected.
     */
    private void openFullGiftList(String full_gift_id) {
        Intent intent = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
        intent.putExtra("full_gift_id", full_gift_id);
        AppUtils.startActivitySlideRight(intent, NewGoodsDetailActivity.this);

    }

    /**
     * ComboDetailActivity receives this goods id and the zero-based combo index.
     */
    private void openComboDetail(int index) {
        Intent intent = new Intent(NewGoodsDetailActivity.this, ComboDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("index", index);
        AppUtils.startActivitySlideRight(intent, NewGoodsDetailActivity.this);
    }

    /**
     * Only a type of exactly "full_discounts" goes to the full-discount page. Every other type,
     * including an empty one, goes to SaleDetailActivity. Both receive promotion_id.
     */
    private void openPromotionDetail(String id, String type) {
        //full_discounts满减免promotion_full_discounts
        if ("full_discounts".equals(type)) {
            Intent intent = new Intent(NewGoodsDetailActivity.this, FullDiscountDetailActivity.class);
            intent.putExtra("promotion_id", id);
            AppUtils.startActivitySlideRight(intent, this);
        } else {
            Intent intent = new Intent(this, SaleDetailActivity.class);
            intent.putExtra("promotion_id", id);
            AppUtils.startActivitySlideRight(intent, this);
        }
    }

    /**
     * Same as startWithGoodsId but without FLAG_ACTIVITY_SINGLE_TOP, and it takes an Activity
     * directly.
     */
    public static void startFromActivity(Activity activity, String goodsItemId) {
        Intent intent = new Intent(activity, NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goodsItemId);
        AppUtils.startActivitySlideRight(intent, activity);
    }

    /**
     * Configures the description WebView for a narrow, non-wide-viewport layout with JavaScript
     * and DOM storage, then loads the goods HTML.
     */
    private void setupWebSettings() {
        WebSettings mWebSettings = contentV.getSettings();
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(false);
        // 设置内容自适应屏幕宽度
        mWebSettings.setLoadWithOverviewMode(true);
        // 保存密码
        mWebSettings.setSavePassword(true);
        // 保存表单数据
        mWebSettings.setSaveFormData(true);
        // 是否应该支持JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setGeolocationEnabled(false);
        mWebSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // 启动DomStorage缓存
        mWebSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop onward, hence the SDK check.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 加载需要显示的网页
        if (goodsDetail.getContent() != null && !goodsDetail.getContent().equals("")) {
            // Image sources are rewritten first, then BitmapUtil.formatHtml wraps the result. It
            // is loaded with a null base URL, which the WebView treats as about:blank. The
            // full-screen chrome client is installed only when there is content.
            String htmlData = resizeImagesInHtml(goodsDetail.getContent());
            htmlData = BitmapUtil.formatHtml(htmlData);
            contentV.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
            contentV.setWebChromeClient(new CustomViewChromeClient());
        }
    }

    /**
     * Reached through callback type 9999. It rebinds the related list and asks the presenter to
     * refresh.
     */
    private void refreshGoodsAdapter() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        detailPresenter.refresh();
    }

    /**
     * Forwards the WebView's full-screen show and hide requests for embedded video to the
     * activity's swap helpers.
     */
    public class CustomViewChromeClient extends WebChromeClient {
        //全屏播放配置
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            exitFullscreenVideo();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            enterFullscreenVideo(view);
        }

    }

    /**
     * Handles related-goods actions. 100 opens the goods through the presenter, 200 adds a
     * CartRequest and plays the fly-to-cart animation, 400 adds a parameter map, 300 opens another
     * detail screen for result, and 201 loads options. Every code except 201 records the item as
     * lastClickedGoodsId, so the next badge refresh rebinds that item.
     */
    private GoodsListBigImgAdapter.OnGoodsActionListener goodsItemListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {
        @Override
        public void onAction(int action, int position, Object data, View view) {
            if (action == 100) {
                com.orhanobut.logger.AppDebug.logPage("onBack", getString(R.string.dianjile_sdc)+ position);
                NewGoodsDetailActivity.this.lastClickedGoodsId = goodsList.get(position).getGoods_id();
                detailPresenter.viewGoods(NewGoodsDetailActivity.this, data.toString());
            } else if (action == 200) {
                com.orhanobut.logger.AppDebug.logPage("onBack", getString(R.string.dianjile_jq0)+ position);
                NewGoodsDetailActivity.this.lastClickedGoodsId = goodsList.get(position).getGoods_id();
                if (data instanceof CartRequest) {
                    CartRequest cart = (CartRequest) data;
                    List<CartRequest> list = new ArrayList<>();
                    list.add(cart);
                    CartManager.addCartItems(NewGoodsDetailActivity.this, list);
                    CartManager.flyToCart(view, jp2cartBtn, rootLayout, getApplicationContext(), () -> {
                    });
                }
            } else if (action == 400) {
                com.orhanobut.logger.AppDebug.logPage("onBack", getString(R.string.dianjile_jq0)+ position);
                NewGoodsDetailActivity.this.lastClickedGoodsId = goodsList.get(position).getGoods_id();
                // The data must be a Map<String, String>. Its camelCase keys are copied to the
                // snake_case names CartManager receives, and a missing key becomes a null value.
                Map<String, String> param = (Map<String, String>) data;
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("price_id", param.get("priceId"));
                map.put("goods_id", param.get("goodsId"));
                map.put("number", param.get("number"));
                map.put("units", param.get("units"));
                map.put("options_id", param.get("optionsId"));
                map.put("price", param.get("price"));
                map.put("cvsNumber", param.get("cvsNumber"));
                map.put("hasStgPrice", param.get("hasStgPrice"));
                map.put("stgPrice", param.get("stgPrice"));
                list.add(map);
                CartManager.onCartLoaded(NewGoodsDetailActivity.this, list);
            } else if (action == 300) {
                NewGoodsDetailActivity.this.lastClickedGoodsId = goodsList.get(position).getGoods_id();
                GoodsItem goodsItem = goodsList.get(position);
                Intent intent = new Intent(NewGoodsDetailActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
                // The child detail screen is started with request code VIEW_COMBINED_GOODS and
                // receives the item's out-of-stock flag as "isNoGoods".
                AppUtils.startActivityForResultSlideRight(intent, NewGoodsDetailActivity.this, VIEW_COMBINED_GOODS);
            } else if (action == 201) {
                GoodsItem goodsItem = (GoodsItem) data;
                cartPresenter.loadOptions(goodsItem.getGoods_id(), null);
            }
        }
    };

    /**
     * 设置全屏
     */
    private void setFullscreenWindowFlags() {
        // FLAG_FULLSCREEN hides the status bar while the video fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     */
    private void restoreWindowFlags() {
        // Clears the full-screen bit through the window attributes, then also clears
        // FLAG_LAYOUT_NO_LIMITS.
        WindowManager.LayoutParams wlpf = getWindow().getAttributes();
        wlpf.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(wlpf);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 进入全屏播放
     */
    private void enterFullscreenVideo(View view) {
        // Detaches the description WebView from its current parent and shows the video view in the
        // full-screen frame. exitFullscreenVideo re-adds the WebView to id_webview_father_fl. Any
        // exception is printed and swallowed.
        try {
            ViewGroup viewParent = (ViewGroup) contentV.getParent();
            viewParent.removeView(contentV);
            id_webview_full_fl.addView(view);
            id_webview_full_fl.setVisibility(View.VISIBLE);
            fullscreenView = view;
            setFullscreenWindowFlags();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出全屏播放
     */
    private void exitFullscreenVideo() {
        try {
            // Does nothing unless enterFullscreenVideo has recorded a view.
            if (fullscreenView != null) {
                id_webview_full_fl.removeAllViews();
                id_webview_father_fl.addView(contentV);
                id_webview_full_fl.setVisibility(View.GONE);
                fullscreenView = null;
                restoreWindowFlags();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The profit block is hidden when configuration disables it or when the profit is empty or
     * zero. Otherwise it shows the lower bound of the selling price, "/" plus selectedUnit, the
     * rounded profit, and profit_rate multiplied by 100 with "%". For example, "0.15" becomes 15
     * before trailing zeros are removed.
     */
    private void updateProfitView() {
        String maoli = CommonUtil.removeMoreZero(goodsDetail.getProfit());
        if (!ConfigHelper.isShowMaoli() || StringUtils.isEmptyOrZero(maoli)) {
            id_item_goods_detail_maoli_inc.setVisibility(View.GONE);
        } else {
            try {
                id_item_goods_detail_maoli_inc.setVisibility(View.VISIBLE);
                String profit_rate = goodsDetail.getProfit_rate();//返点率

                String minPrice = formatMinPrice(goodsDetail.getSelling_price());//起批价
                id_min_price_tv.setText(minPrice);
                id_min_price_units_tv.setText("/" + selectedUnit);

                maoli = CommonUtil.roundPriceBySystem(maoli);
                id_zhuan_price_tv.setText(maoli);

                // Float.parseFloat throws on a null or non-numeric rate. The catch below then
                // leaves the rate text unchanged, while the views set before it keep their new
                // values.
                profit_rate = MathUtil.calculate(Float.parseFloat(profit_rate), 100f, "multiply") + "";
                profit_rate = CommonUtil.removeMoreZero(profit_rate);
                id_profit_rate_tv.setText(profit_rate + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Flips the heart from the current selected state rather than from server data, shows the
     * matching toast, and resets the drawable bounds so setCompoundDrawables can draw it.
     */
    @Override
    public void onFollowChanged() {
        Drawable drawable;
        if (loveBtn.isSelected()) {
            drawable = getResources().getDrawable(R.drawable.topbar_fav);
            loveBtn.setSelected(false);
            ToastUtil.showToast(this, getString(R.string.quxiaoshoucang_c3e));
        } else {
            drawable = getResources().getDrawable(R.drawable.topbar_fav_active);
            loveBtn.setSelected(true);
            ToastUtil.showToast(this, getString(R.string.shoucangchenggong_yws));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loveBtn.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void refreshCart() {
        refreshCartBadge(null);
    }

    /**
     * The field is assigned before rendering, because renderGoodsDetail reads it. Sale and
     * type-specific loading are skipped for a null result.
     */
    @Override
    public void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsDetail) {
        this.goodsDetail = goodsDetail;
        renderGoodsDetail();

        if (goodsDetail != null) {
            setupSalePromotion(goodsDetail.getSale());
            loadTypeSpecificData();
        }
    }

    /**
     * Each call builds a new DIY share dialog and stores it in the field. It passes is_diy,
     * share_title and price, and registers shareCallback for its actions.
     */
    @Override
    public void showDiyShareDialog(String diyTip, String shareTitle, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("is_diy", diyTip);
        params.put("share_title", shareTitle);
        params.put("price", price);
        shareDialog = new rs.dhb.manager.view.ShareOptionDialog(this,
                R.style.Translucent_NoTitle, false, params);
        shareDialog.setAnimation(R.anim.abc_slide_in_bottom);
        shareDialog.setCallback(shareCallback);
        shareDialog.show();
    }

    /**
     * When the IM SDK is not logged in, the service is bound with the given account and token, and
     * the chat opens only if the login callback reports loginStatus 1. Otherwise the peer-to-peer
     * chat opens at once.
     */
    @Override
    public void startChat(String imAccount, String imToken, final String peerId) {
        if (IMHelper.getLoginStatus() != StatusCode.LOGINED) {
            IMHelper.bindIMService(this, imAccount, imToken,

                    new ImLoginCallback() {

                        @Override
                        public void basicTypes(int arg0, long arg1,
                                               boolean arg2, float arg3, double arg4,
                                               String arg5) throws RemoteException {
                        }

                        @Override
                        public void onLogin(IMLoginInfo loginInfo)
                                throws RemoteException {
                            if (loginInfo.loginStatus == 1) {
                                IMHelper.startP2PChat(NewGoodsDetailActivity.this, peerId, 0);
                            }
                        }
                    });
        } else {
            IMHelper.startP2PChat(NewGoodsDetailActivity.this, peerId, 0);
        }
    }

    @Override
    public void showAddToCartDialog(NOptionsResult.NOptionsData option) {
        // Choices in the add-to-cart dialog come back through shareCallback.
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(option, shareCallback, this, R.style.Dialog_Fullscreen);
        dialog.show();
    }

    @Override
    public void showShareDialog(Map<String, String> params) {
        // This local dialog is separate from the shareDialog field, so the title and price updates
        // in onActivityResult reach only the DIY dialog.
        ShareDialog shareDialog = new ShareDialog(this,
                R.style.Translucent_NoTitle, this, params);
        shareDialog.setAnimation(R.anim.dialog_out);
        shareDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // Only events whose pageName equals this class's simple name rebind the related list.
        if (event.pageName.equals(NewGoodsDetailActivity.class.getSimpleName())) {
            GoodsUtils.notifyRecyclerChanged(goodsAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns a title and request 200 returns a price. Each is applied only when
        // data and the DIY dialog both exist.
        if (requestCode == 100 && data != null && shareDialog != null) {
            String title = data.getStringExtra("title");
            shareDialog.updateShareInfo(title, null);
        } else if (requestCode == 200 && data != null && shareDialog != null) {
            String price = data.getStringExtra("price");
            shareDialog.updateShareInfo(null, price);
        }
        // Every result is also forwarded to UMShareAPI, which the share SDK needs for its own
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The WebView's history is walked back first. Only when it has none is the WebView released
     * and the screen finished, with RESULT_OK when it was opened from "goods_list".
     */
    @Override
    public void back(View view) {
        if (contentV != null && contentV.canGoBack()) {
            contentV.goBack();
        } else {
            releaseContentWebView();
            if ("goods_list".equals(fromPage)) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same WebView-history check as the header back
        // button.
        back(backBtn);
    }

    @BindView(R.id.goodsdetail_back)
    RelativeLayout backBtn;
    @BindView(R.id.gds_detail_name)
    TextView goodsNameV;
    @BindView(R.id.gds_detail_num)
    TextView goodsNumberV;
    @BindView(R.id.min_num)
    TextView orderNumV;
    @BindView(R.id.love)
    TextView loveBtn;
    @BindView(R.id.chat)
    TextView chatBtn;
    @BindView(R.id.share)
    TextView shareBtn;
    @BindView(R.id.btn_l2)
    RelativeLayout shareLayout;
    @BindView(R.id.addBtn)
    SkinTextView cartBtn2;
    @BindView(R.id.scrollView)
    RecyclerScrollView scrollView;
    @BindView(R.id.back_top)
    ImageView back2UpBtn;
    @BindView(R.id.cart)
    RelativeLayout jp2cartBtn;
    @BindView(R.id.number)
    TextView cartNumV;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.gds_dtl_content_wv)
    WebView contentV;
    /**
     * Created in onCreate with shareCallback as its select listener. It serves both this goods and
     * related items, through action 201.
     */
    private MultiOptionLoader cartPresenter;
    /**
     * Assigned only for detail type "2", before the combined-price request that eventually leads
     * to updateCombinedPrices.
     */
    private CombinedPriceView relatedPresenter;
    private static final int VIEW_COMBINED_GOODS = 300;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goodsdetail);
        // Views must be bound before anything below touches them, such as the name text and the
        // click listeners.
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        cartPresenter = new MultiOptionLoader(this);
        cartPresenter.setSelectListener(shareCallback);

        //获取传递过来的goods_id
        goodsId = getIntent().getStringExtra("goodsItemId");
        fromPage = getIntent().getStringExtra("from");
        // imageUrl is only set when the extra is actually a String.
        Object imageV = getIntent().getParcelableExtra("image");
        if (imageV instanceof String) {
            imageUrl = (String) imageV;
        }
        // The passed name is shown at once, before the detail request returns.
        String goodsNameV3 = getIntent().getStringExtra("name");
        if (goodsNameV3 != null) {
            goodsNameV.setText(goodsNameV3);
        }
        // Without a "goodsItemId" extra, the id is taken from a ShoppingCarItem passed as
        // "goodsItem". A failure is printed and goodsId stays empty.
        if (StringUtils.isEmpty(goodsId)) {
            try {
                ShoppingCarItem goodsItem = (ShoppingCarItem) getIntent()
                        .getSerializableExtra("goodsItem");
                goodsId = goodsItem.getGoods_id();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bindClickListeners();

        //获取商品详情
        detailPresenter = new GoodsDetailPresenter(this);
        // The optional full_gift_id is forwarded to the detail load. Related goods are requested
        // only when no full_gift_id was passed.
        detailPresenter.loadGoodsDetail(this, goodsId, getIntent().getStringExtra("full_gift_id"));
        if (StringUtils.isEmpty(getIntent().getStringExtra("full_gift_id"))) {
            detailPresenter.loadRelatedGoods(this, goodsId);

        }

    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView, drops the preview dialog, clears the shared launchBitmap, and
        // releases the share SDK before unregistering from EventBus.
        contentV.destroy();
        unitPickerDialog = null;
        AppUtils.launchBitmap = null;
        UMShareAPI.get(this).release();
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end and pause calls pair with the page-start and resume calls in onResume for
        // analytics.
        MobclickAgent.onPageEnd("NewGoodsDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewGoodsDetailActivity");
        MobclickAgent.onResume(this);
        // Re-renders the cached detail so that state changed on other screens, such as cart
        // counts, is shown again. The badge is refreshed in either case.
        if (goodsDetail != null) {
            renderGoodsDetail();
        }
        refreshCartBadge(null);
    }

    @OnClick({R.id.share})
    public void onViewClicked() {
    }

    @Override
    public void updateCombinedPrices(ArrayList<MGoodsDetailResult.MGoodsPriceCombined> combinedPrices) {
        // relatedPresenter was created in loadTypeSpecificData before the request went out. The
        // false flag is passed through unchanged.
        relatedPresenter.showCombinedPrices(combinedPrices, false);
    }

    /**
     * Also an EventBus subscriber on the main thread, so cart changes elsewhere redraw the badge.
     * A count of 10 or more uses the wider num_yellow1 background. Above 99 the badge shows "99+",
     * 1 to 99 shows the number (7 shows "7"), and 0 hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCartBadge(EventCartInfo event) {
        int count = 0;
        if (CartManager.getLastCartData() != null) {
            count = NumberUtils.parseDouble(CartManager.getLastCartData().getCount()).intValue();
        }
        if (count >= 10) {
            cartNumV.setBackgroundResource(R.drawable.num_yellow1);
        } else {
            cartNumV.setBackgroundResource(R.drawable.num_yellow);
        }

        String unreadMsg = "";
        if (count > 99) {
            unreadMsg = "99+";
            cartNumV.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            unreadMsg = String.valueOf(count);
            cartNumV.setVisibility(View.VISIBLE);
        } else {
            cartNumV.setVisibility(View.GONE);
        }

        cartNumV.setText(unreadMsg);

        if (goodsAdapter != null) {
            // The "cart" marker rebinds every related item. Any other value refreshes only that
            // id, and a null or unknown id matches nothing.
            if (!StringUtils.isEmpty(lastClickedGoodsId) && "cart".equals(lastClickedGoodsId)) {
                for (GoodsItem item : goodsList) {
                    refreshGoodsItem(item.getGoods_id());
                }
            } else {
                refreshGoodsItem(lastClickedGoodsId);
            }
        }
    }

    /**
     * Lays the related goods out in a two-column grid with nested scrolling off, so the grid moves
     * with the outer scroll view. The adapter reports clicks to goodsItemListener. An empty or
     * null list hides the section title.
     */
    @Override
    public void showRelatedGoods(List<GoodsItem> goodsList) {
        if (goodsList != null && goodsList.size() != 0) {
            rltV.setVisibility(View.VISIBLE);
            this.goodsList = goodsList;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            rltvGoodsRV.setLayoutManager(gridLayoutManager);
            rltvGoodsRV.setNestedScrollingEnabled(false);
            rltvGoodsRV.addItemDecoration(new GridItemDecoration(this));
            goodsAdapter = new GoodsListBigImgAdapter(this.goodsList);
            goodsAdapter.setFooterEnabled(false);
            goodsAdapter.setOnGoodsActionListener(goodsItemListener);
            rltvGoodsRV.setAdapter(goodsAdapter);
        } else {
            rltV.setVisibility(View.GONE);
        }
    }
}
