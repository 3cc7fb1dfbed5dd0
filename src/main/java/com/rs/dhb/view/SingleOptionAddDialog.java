/*
 * Shows a cart-add dialog for goods with a single option and submits the chosen quantity and unit.
 * The constructor takes the default option from the server data. onCreate binds the views, builds
 * the numeric keyboard, fills the content through renderContent and then requests the goods
 * promotion. Unit slots set selectedUnitType and selectedUnit, and updatePrice reads both to
 * redraw the price. Confirm validates the quantity, builds a CartRequest and hands it to
 * CartManager. The result comes back as an EventBus event, which the dialog receives only between
 * show (which registers and dims the activity window) and dismiss (which unregisters and restores
 * it).
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.goods.pricing.PriceTierUtil;
import com.rs.dhb.goods.pricing.UnitsHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.ui.snackbar.SnackbarHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.keyboard.NumericKeyboard;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单一选项商品加购弹窗：展示商品信息、单位选择与数量输入，并提交加购请求。
 */
public class SingleOptionAddDialog extends Dialog {

    /**
     * Key values for units_type and order_units; every unit comparison in the dialog matches
     * against one of these three strings.
     */
    public static final String BASE_UNITS_KEY = "base_units";
    public static final String MIDDLE_UNITS_KEY = "middle_units";
    public static final String CONTAINER_UNITS_KEY = "container_units";

    // 选项名称区域
    @BindView(R.id.id_dialog_single_options_ll)
    LinearLayout id_dialog_single_options_ll;
    @BindView(R.id.id_dialog_single_options_name)
    TextView id_dialog_single_options_name;
    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.info_layout)
    RealHeightListView customFieldListV;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    SkinTextView confirmBtn;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.inputView)
    NewMinusPlusEditView inputView;
    @BindView(R.id.unit2_layout)
    ConstraintLayout unit2Layout;
    @BindView(R.id.unit3_layout)
    ConstraintLayout unit3Layout;
    @BindView(R.id.unit1_layout)
    ConstraintLayout unit1Layout;
    @BindView(R.id.unit_layout)
    LinearLayout unitLayout;
    @BindView(R.id.unit1)
    TextView unit1;
    @BindView(R.id.unit2)
    TextView unit2;
    @BindView(R.id.unit3)
    TextView unit3;
    @BindView(R.id.unit1_conversion)
    TextView unit1Conversion;
    @BindView(R.id.unit2_conversion)
    TextView unit2Conversion;
    @BindView(R.id.unit3_conversion)
    TextView unit3Conversion;

    @BindView(R.id.unit1_price)
    TextView unit1Price;
    @BindView(R.id.unit2_price)
    TextView unit2Price;
    @BindView(R.id.unit3_price)
    TextView unit3Price;
    @BindView(R.id.unit1_select)
    ImageView unit1Select;
    @BindView(R.id.unit2_select)
    ImageView unit2Select;
    @BindView(R.id.unit3_select)
    ImageView unit3Select;
    @BindView(R.id.s_unit_layout)
    LinearLayout sUnitLayout;
    @BindView(R.id.s_unit)
    TextView sUnit;
    @BindView(R.id.s_unit_price)
    TextView sUnitPrice;
    @BindView(R.id.bigUnit)
    TextView bigUnit;
    @BindView(R.id.ordertips)
    TextView orderTips;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    @BindView(R.id.sale_price)
    TextView salePrice;
    @BindView(R.id.full_promotion_layout)
    LinearLayout full_promotion_layout;
    @BindView(R.id.layout1)
    FrameLayout layout1;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.stop)
    TextView stop;
    @BindView(R.id.sale_txt)
    TextView sale_txt;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;

    @BindView(R.id.id_dialog_goods_model_ll)
    View id_dialog_goods_model_ll;
    @BindView(R.id.id_dialog_goods_model_tv)
    TextView id_dialog_goods_model_tv;

    private List<Map<String, String>> mapList = new ArrayList<>();
    private NOptionsResult.GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Stays null when pickDefaultOption finds nothing, and most rendering below dereferences it.
     */
    private NOptionsResult.NOptions selectedOption; // 当前选中的单一选项

    /**
     * Kept so onAddCartResult can pass the last submitted request to the callback.
     */
    private CartRequest cartRequest;
    /**
     * Set only through setPromotionParams; source "cart" picks a different CartManager entry point
     * on confirm.
     */
    private String promotionType, promotionId, source;
    /**
     * selectedUnit is the bean shown in the price row; selectedUnitType is the units_type key used
     * for rate lookup and the request.
     */
    private MultiUnitsBean selectedUnit;
    private ResultCallback callback;
    private String selectedUnitType;
    private NumericKeyboard keyboardView;
    private Activity activity;
    private int tipOffset;
    private ImagePreviewDialog tipPopup;

    public SingleOptionAddDialog(NOptionsResult.NOptionsData data, ResultCallback callback,
                                 Activity activity, int theme) {
        super(activity, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.goodsOrder = data.getGoods_order();
        this.firstOptions = data.getFirst_option();
        // Uses the first entry of the second-level option map, so the dialog always works on
        // exactly one option.
        this.selectedOption = pickDefaultOption(data);
        this.callback = callback;
        this.activity = activity;
    }

    public void setWindowStyle(int anim) {
        // Pins the dialog to the top-left and applies the given window animation; the attributes
        // are read and written back unchanged.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(anim);
        window.setAttributes(params);
    }

    @SuppressLint("SetTextI18n")
    private void renderContent() {
        // Same listener for all five views; its switch decides between dismissing and opening the
        // detail page.
        layout.setOnClickListener(new ButtonClickListener());
        layout1.setOnClickListener(new ButtonClickListener());
        content_layout.setOnClickListener(new ButtonClickListener());
        closeBtn.setOnClickListener(new ButtonClickListener());
        confirmBtn.setOnClickListener(new ButtonClickListener());
        confirmBtn.bringToFront();
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a preview of the goods picture; showTip returns without showing anything
                // when the URL is empty.
                showTip(tipOffset, goodsOrder.getGoods_picture());
            }
        });

        if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }
        goodsNameV.setText(goodsOrder.getGoods_name());
        String goodsModel = goodsOrder.getGoods_model();
        if (!TextUtils.isEmpty(goodsModel)) {
            id_dialog_goods_model_ll.setVisibility(View.VISIBLE);
            id_dialog_goods_model_tv.setText(goodsModel);
        } else {
            id_dialog_goods_model_ll.setVisibility(View.GONE);
        }
        // The minimum-order line under the name is filled only when is_diff_price is "F". It uses
        // the same unit choice as updateOrderTips.
        boolean isTimePrice = "F".equals(goodsOrder.getIs_diff_price());
        if (isTimePrice) {
            String str = "";
            if (goodsOrder.getMiddle_units() == null) {
                // Without a middle unit, any order_units other than base_units is treated as the
                // container unit.
                if (goodsOrder.getOrder_units().equals("base_units"))
                    str = goodsOrder.getBase_units();
                else str = goodsOrder.getContainer_units();
            } else {
                // An order_units value outside the three keys leaves str empty, so the text shows
                // only the number and suffix.
                switch (goodsOrder.getOrder_units()) {
                    case "base_units":
                        str = goodsOrder.getBase_units();
                        break;
                    case "middle_units":
                        str = goodsOrder.getMiddle_units();
                        break;
                    case "container_units":
                        str = goodsOrder.getContainer_units();
                        break;
                }
            }
            goodsStartNumUnitV.setText(goodsOrder.getMin_order() + str
                    + ("1".equals(goodsOrder.getIs_double_sell()) ? getContext()
                    .getString(R.string.double_at_least_buy) : getContext()
                    .getString(R.string.qiding_zli)));
        }

        // Installs the change listener and value loader before the number is set below, so the
        // initial setNum also refreshes the price.
        setupInputView();
        // Under new cart sync, the quantity and unit come from the local cart item found by goods
        // id plus a key built from price id and goods promotion. With no cart item, the option
        // resets to 0 in its order unit. This runs before setupUnits so the preselected slot
        // matches the cart.
        if (com.orhanobut.logger.AppDebug.newCartSync) {
            CartShowResult.CartShowBean cartItem = CartManager
                    .getCartBean(
                            goodsOrder.getGoods_id(),
                            CartManager.buildDefaultPromotionKey(
                                    selectedOption.getPrice_id(),
                                    goodsOrder.getGoodsPromotion()));
            if (cartItem != null) {
                selectedOption.setNumber(cartItem.quantity);
                selectedOption.setUnits(cartItem.units);
            } else {
                selectedOption.setNumber("0");
                selectedOption.setUnits(selectedOption.getOrder_units());
            }
        }

        // Must follow the cart sync above: setupUnits preselects the slot whose tag equals
        // selectedOption.getUnits().
        setupUnits(selectedOption.getUnits_list());
        if (StringUtils.isNotEmpty(selectedOption.getNumber())) {
            // Formats the stored number through roundBySystemNoZeroEnd with 0 as the second
            // argument before showing it.
            inputView.setNum(CommonUtil.roundBySystemNoZeroEnd(selectedOption.getNumber(), 0));
        }
        updateStockState();
        List<ExtraInfo> infos = ExtraInfo.getList(goodsOrder);
        if (!CollectionUtils.isEmpty(infos)) {
            customFieldListV.setAdapter(new ExtraInfoAdapter(infos));
            customFieldListV.setVisibility(View.VISIBLE);
        } else {
            customFieldListV.setVisibility(View.GONE);
        }
        updateOrderTips(orderTips);

        List<MultiUnitsBean> unitList = selectedOption.getUnits_list();
        // With a single unit the unit bar is hidden, so the bean is selected directly here and its
        // price drawn even if no slot was clicked.
        if (unitList.size() == 1) {
            selectedUnit = unitList.get(0);
            updatePrice(selectedUnit);
        }

        // Replaces the ButtonClickListener set earlier, since a View holds one click listener.
        // Confirm therefore validates and submits, and dismissal comes from onAddCartResult.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the typed amount to base units by the selected unit's rate_number; a
                // missing bean or rate 0 leaves it unscaled. Example: 2 boxes at rate 12 gives 24.
                double inputNum = NumberUtils.parseDouble(inputView.getNum());
                MultiUnitsBean inputBean = findUnitByType(selectedUnitType);
                double rate = inputBean != null ? NumberUtils.parseDouble(inputBean.getRate_number()) : 0;
                if (rate != 0)
                    inputNum = inputNum * rate;
                // Converts the minimum the same way through the order unit's rate. Example:
                // min_order 1 in a middle unit of rate 6 gives 6, and 24 >= 6 passes.
                double minOrder = NumberUtils.parseDouble(goodsOrder.getMin_order());
                MultiUnitsBean minOrderBean = findUnitByType(goodsOrder.getOrder_units());
                double minRate = minOrderBean != null ? NumberUtils.parseDouble(minOrderBean.getRate_number()) : 0;
                if (minRate != 0)
                    minOrder = minOrder * minRate;
                if (minOrder > inputNum) {
                    showSnackbar("起订量不足");
                    return;
                }
                double stock = NumberUtils.parseDouble(selectedOption.getStock());
                // Stock is enforced only when inventory_control is "N" and the option has a stock
                // value. An over-stock amount resets the field to the stock expressed in the
                // selected unit and does not stop submission; the request below reads the field
                // again after that reset.
                if ("N".equals(goodsOrder.getInventory_control()) && StringUtils.isNotEmpty(selectedOption.getStock())) {
                    if (inputNum > stock) {
                        String inputStr = UnitsHelper.formatConvertedQuantity(
                                selectedUnitType,
                                goodsOrder.getBase2middle_unit_rate(),
                                goodsOrder.getConversion_number(),
                                selectedOption.getStock());
                        inputView.setNum(inputStr);
                    }
                }
                // With double selling on, the base quantity must divide evenly by the base minimum
                // according to NumberUtils.remainder; otherwise the snackbar shows and nothing is
                // sent.
                if (NumberUtils.parseDouble(goodsOrder.getIs_double_sell()) == 1) {
                    if (NumberUtils.remainder(inputNum, minOrder) != 0) {
                        showSnackbar("需要整倍订购");
                        return;
                    }
                }
                // Starts from the option's default promotion (empty strings when it has none). A
                // type and id passed through setPromotionParams win only when both are non-empty.
                String promotionIdTemp = selectedOption.getDefault_promotion() != null ? selectedOption.getDefault_promotion().getPromotion_id() : "";
                String promotionTypeTemp = selectedOption.getDefault_promotion() != null ? selectedOption.getDefault_promotion().getPromotion_type() : "";
                if (!StringUtils.isEmpty(promotionType) && !StringUtils.isEmpty(promotionId)) {
                    promotionIdTemp = promotionId;
                    promotionTypeTemp = promotionType;
                }
                // Quantity and unit are sent as the field text and the selected unit key, not the
                // base-unit values computed above.
                cartRequest = CartRequest.getRequestInstance(
                        goodsOrder.getGoods_id(),
                        selectedOption.getPrice_id(), inputView.getNum(),
                        selectedUnitType, promotionIdTemp, promotionTypeTemp);
                List<CartRequest> requests = new ArrayList<CartRequest>();
                requests.add(cartRequest);

                // Requests from the cart page go through addToCart; all other sources use the
                // loading variant.
                if (!TextUtils.isEmpty(source) && source.equals("cart")) {
                    CartManager.addToCart(getContext(), requests);
                } else
                    CartManager.addCartItemsWithLoading(getContext(), requests);
            }
        });

        // 右侧选项卡片只展示单一选项的名字
        showOptionsName();
    }

    /**
     * 展示单一选项名
     */
    private void showOptionsName() {
        // Wrapped in try so a missing option only logs and leaves the dialog usable.
        try {
            String optionsName = selectedOption.getOptions_name();
            if (!TextUtils.isEmpty(optionsName)) {
                id_dialog_single_options_ll.setVisibility(View.VISIBLE);
                id_dialog_single_options_name.setText(optionsName);
            } else {
                id_dialog_single_options_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "min + unit + suffix", then appends " | 限购…" when limit_order parses non-zero and " |
     * 库存 …" when the option has show_number. Example: min 2, unit 箱, limit 10 → "2箱…… | 限购10…".
     */
    private void updateOrderTips(TextView orderTips) {
        String unit = "";
        if (goodsOrder.getMiddle_units() == null) {
            if (goodsOrder.getOrder_units().equals(BASE_UNITS_KEY))
                unit = goodsOrder.getBase_units();
            else
                unit = goodsOrder.getContainer_units();
        } else {
            switch (goodsOrder.getOrder_units()) {
                case BASE_UNITS_KEY:
                    unit = goodsOrder.getBase_units();
                    break;
                case MIDDLE_UNITS_KEY:
                    unit = goodsOrder.getMiddle_units();
                    break;
                case CONTAINER_UNITS_KEY:
                    unit = goodsOrder.getContainer_units();
                    break;
            }
        }

        String str1 = goodsOrder.getMin_order() + unit
                + ("1".equals(goodsOrder.getIs_double_sell()) ? getContext().getString(R.string.double_at_least_buy)
                : getContext().getString(R.string.qiding_zli));
        String str2 = "";
        if (NumberUtils.parseDouble(goodsOrder.getLimit_order()) != 0) {
            // The limit unit name comes from goodsOrder.getUnitName rather than the order-unit
            // switch above.
            String str = goodsOrder.getLimit_order() + goodsOrder.getUnitName(goodsOrder.getLimit_units());
            str2 += " | 限购" + str;
        }
        if (!StringUtils.isEmpty(selectedOption.getShow_number())) {
            str2 += " | 库存 " + selectedOption.getShow_number();
        }
        orderTips.setText(str1 + str2);
    }

    private void updateStockState() {
        String outOfStock = selectedOption.getIs_out_of_stock();
        // Only the exact value "T" counts as out of stock. It swaps the input for the
        // inventory-control message and disables a greyed confirm button.
        if (!TextUtils.isEmpty(outOfStock) && outOfStock.equals("T")) {
            inputView.setVisibility(View.GONE);
            stop.setVisibility(View.VISIBLE);
            stop.setText(selectedOption.getInventory_control_name());
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        } else {
            inputView.setVisibility(View.VISIBLE);
            stop.setVisibility(View.GONE);
            // Opens the numeric keyboard at once when the item can be ordered.
            inputView.showKeyboard();
        }
    }

    /**
     * 加载商品促销信息
     */
    public void loadGoodsPromotion(final String goodsId) {
        // Posts c=Promotion, a=goodsPromotion and a JSON val holding the device token and goods
        // id, under request code 466. Failures are ignored, so the tag row keeps its layout state.
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceToken);
        params.put("goods_id", goodsId);
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("c", "Promotion");
        sendMap.put("a", "goodsPromotion");
        sendMap.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPost(getContext(), new NetworkCallback() {
            @Override
            public void networkSuccess(int code, Object result) {
                if (result != null) {
                    OrgPromotionBean infoBean = (OrgPromotionBean) JsonUtils.fromJsonTyped(result.toString(),
                            OrgPromotionBean.class);
                    if (infoBean != null && infoBean.getData() != null) {
                        // The response data is a map keyed by goods id, so only this goods'
                        // promotion is read.
                        GoodsItem.GoodsPromotion goodsPromotion = (GoodsItem.GoodsPromotion) infoBean.getData().get(goodsId);
                        // Under new cart sync the promotion is stored and the whole content
                        // re-rendered, because the cart lookup key in renderContent depends on it.
                        // That re-render also re-attaches every listener.
                        if (com.orhanobut.logger.AppDebug.newCartSync) {
                            goodsOrder.setGoodsPromotion(goodsPromotion);
                            renderContent();
                        }
                        // Hook for subclasses; it runs for any parsed response, even when the
                        // goods has no promotion entry.
                        onPromotionLoaded(goodsPromotion);
                        List<PromotionInfo> promotionInfoList = PromotionInfo.getPromotions(null,
                                goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type(), goodsPromotion);
                        if (!CollectionUtils.isEmpty(promotionInfoList)) {
                            tagLayout.setVisibility(View.VISIBLE);
                            tagLayout.setAdapter(new PromotionTagAdapter(promotionInfoList));
                        } else {
                            tagLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void networkFailure(int code, Object result) {
            }
        }, url, 466, sendMap);
    }

    /**
     * Must be called before confirm is pressed to take effect; the values are read only inside the
     * confirm handler.
     */
    public void setPromotionParams(String source, String promotionType, String promotionId) {
        this.source = source;
        this.promotionType = promotionType;
        this.promotionId = promotionId;
    }

    private void setupInputView() {
        // Every keystroke or plus/minus change redraws the price for the current selectedUnit.
        inputView.setTag(0);
        inputView.setOnChangedListener(new NewMinusPlusEditView.ChangeListener() {

            @Override
            public void onValueChanged(String s, View view) {
                updatePrice(selectedUnit);
            }
        });
        inputView.setDHBKeyBoardView(keyboardView);
        // The loader gives the input view its limits each time it asks. Without stock control, or
        // with an empty stock, both max and limit fall back to 99999999. The conversion number is
        // the selected unit's rate, or the goods' conversion_number when no unit is selected.
        inputView.setValueLoader(new NewMinusPlusEditView.ValueLoader() {

            @Override
            public void load() {
                String stock = selectedOption.getStock();
                double stockNum_T = 99999999.0;
                if ("N".equals(goodsOrder.getInventory_control()) && StringUtils.isNotEmpty(selectedOption.getStock())) {
                    stockNum_T = NumberUtils.parseDouble(stock);
                }
                MultiUnitsBean selectedBean = findUnitByType(selectedUnitType);
                SimpleEditItem item = new SimpleEditItem();
                item.maxStock = stockNum_T;
                item.minOrder = NumberUtils
                        .parseDouble(goodsOrder.getMin_order());
                item.limitNumber = stockNum_T;
                item.cvsNumber = selectedBean != null ? NumberUtils
                        .parseDouble(selectedBean.getRate_number()) : NumberUtils
                        .parseDouble(goodsOrder.getConversion_number());
                item.orderUnit = goodsOrder.getOrder_units();
                // chosenUnit reads selectedOption.getUnits(), which updatePrice rewrites on each
                // unit change.
                item.chosenUnit = selectedOption.getUnits();
                item.baseUnit = goodsOrder.getBase_units();
                item.is_double_sell = goodsOrder.getIs_double_sell();
                item.goodsId = goodsOrder.getGoods_id();
                item.priceId = selectedOption.getPrice_id();
                item.isMultiple = false;
                inputView.bindItem(item);
            }
        });
    }

    /** 更新单位价格信息 */
    private void updatePrice(MultiUnitsBean unit) {
        // A null unit changes nothing, so the price row keeps what it showed last.
        if (unit != null) {
            String unitPrice = unit.getWhole_price();
            String numStr = inputView.getNum();
            sUnitLayout.setVisibility(View.VISIBLE);
            // In small-unit mode the row always shows the goods' whole_price per base unit. The
            // selected unit is ignored and selectedOption's units stay untouched.
            if (ConfigHelper.showSmallUnitPrice()) {
                sUnitPrice.setText(CommonUtil.roundPriceBySystem(goodsOrder
                        .getWhole_price()));
                sUnit.setText(" /" + goodsOrder.getBase_units());
            } else {
                // Otherwise the tier price is looked up from the unit price, typed amount and the
                // option's number_price table, with the conversion and base-to-middle rates.
                String price = PriceTierUtil.findTierPrice(
                        unitPrice,
                        numStr,
                        selectedOption.getNumber_price(),
                        unit.getUnits_type(),
                        goodsOrder.getConversion_number(),
                        goodsOrder.getBase2middle_unit_rate());
                String dw = PriceTierUtil.rangeSuffix(
                        numStr,
                        selectedOption.getNumber_price());
                // Records the unit on the option so the value loader and cart logic see the same
                // unit as the display.
                selectedOption.setUnits(unit.getUnits_type());
                sUnitPrice.setText(CommonUtil.roundPriceBySystem(price));
                sUnit.setText(" /" + unit.getUnits_name() + dw);

                // The big-unit label appears for middle and container units only.
                if (!BASE_UNITS_KEY.equals(unit.getUnits_type())) {
                    bigUnit.setVisibility(View.VISIBLE);
                    bigUnit.setText(unit.getUnits_name());
                } else {
                    bigUnit.setVisibility(View.GONE);
                }
            }
        }
    }

    /** 初始化单位选择按钮，并选中当前单位 */
    private void setupUnits(final List<MultiUnitsBean> unitsBeans) {
        // Zero or one unit hides the whole bar; two units hide the third slot.
        if (unitsBeans == null || unitsBeans.isEmpty() || unitsBeans.size() == 1) {
            unitLayout.setVisibility(View.GONE);
        } else if (unitsBeans.size() == 2) {
            unit3Layout.setVisibility(View.GONE);
        }
        final TextView[] unitName = new TextView[]{unit1, unit2, unit3};
        final TextView[] unitRate = new TextView[]{unit1Conversion, unit2Conversion, unit3Conversion};
        final TextView[] unitPrice = new TextView[]{unit1Price, unit2Price, unit3Price};
        final ConstraintLayout[] unitBg = new ConstraintLayout[]{unit1Layout, unit2Layout, unit3Layout};
        final int SIZE = unitsBeans.size();
        for (int i = 0; i < SIZE; i++) {
            MultiUnitsBean bean = unitsBeans.get(i);
            unitName[i].setText(bean.getUnits_name());
            unitPrice[i].setText(bean.getWhole_price());
            // The tag stores the bean's units_type, so a click handler and the preselect loop can
            // recover the unit without holding the bean.
            unitBg[i].setTag(bean.getUnits_type());
            String rateNumberStr = bean.getRate_number();
            double rateNumber = NumberUtils.parseDouble(rateNumberStr);
            TextView unitRateView = unitRate[i];
            // The "=N base" conversion is hidden for a rate of exactly 1, which is how the base
            // unit shows.
            unitRateView.setVisibility(rateNumber == 1 ? View.GONE : View.VISIBLE);
            unitRateView.setText("=" + bean.getRate_number() + goodsOrder.getBase_units());
            unitBg[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null)
                        selectedUnitType = v.getTag().toString();
                    selectUnit((ConstraintLayout) v, unitsBeans);
                }
            });
        }
        // Preselects by clicking the slot whose tag matches the option's unit. If no slot matches,
        // nothing is clicked and selectedUnit keeps its old value.
        selectedUnitType = selectedOption.getUnits();
        for (int i = 0; i < 3; i++) {
            ConstraintLayout unitLayout = unitBg[i];
            Object tag = unitLayout.getTag();
            if (selectedUnitType.equals(tag)) {
                unitLayout.performClick();
                break;
            }
        }
    }

    /** 选中单位，并刷新促销和单位价格 */
    private void selectUnit(ConstraintLayout viewById, List<MultiUnitsBean> unitsBeans) {
        // Resets every slot to grey first. With two units, slot 2 is the right end and takes the
        // right-rounded shape instead of the center one.
        unit1Layout.setBackgroundResource(R.drawable.btn_rect_left_cn_gray);
        if (unitsBeans != null && unitsBeans.size() == 2)
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);
        else
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_center_cn_gray);
        unit3Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);
        unit1Select.setVisibility(View.GONE);
        unit2Select.setVisibility(View.GONE);
        unit3Select.setVisibility(View.GONE);

        if (viewById == unit1Layout) {
            viewById.setBackgroundResource(R.drawable.btn_rect_left_cn_red);
            unit1Select.setVisibility(View.VISIBLE);
            selectedUnit = unitsBeans.get(0);
            // For slot 1, the savings row is refreshed only when it is the base unit, and then
            // with the last bean in the list rather than the selected one.
            if (BASE_UNITS_KEY.equals(selectedUnit.getUnits_type())) {
                updatePromotion(unitsBeans.get(unitsBeans.size() - 1));
            }
        } else if (viewById == unit2Layout) {
            if (unitsBeans != null && unitsBeans.size() == 2)
                viewById.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            else
                viewById.setBackgroundResource(R.drawable.btn_rect_center_cn_red);
            unit2Select.setVisibility(View.VISIBLE);
            selectedUnit = unitsBeans.get(1);
            updatePromotion(selectedUnit);
        } else {
            viewById.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            unit3Select.setVisibility(View.VISIBLE);
            selectedUnit = unitsBeans.get(2);
            updatePromotion(selectedUnit);
        }

        // Runs after selectedUnit is set, so the price row always follows the slot just
        // highlighted.
        updatePrice(selectedUnit);
    }

    private void updatePromotion(MultiUnitsBean bean) {
        double discountPrice = 0;
        if (bean != null) {
            discountPrice = NumberUtils.parseDouble(bean.getDiscount_price());
        }
        // The savings row shows only for a discount_price that parses above 0. Example: "3.5" on a
        // box shows "¥3.5" and "整箱省".
        if (bean == null || discountPrice <= 0) {
            sale_txt.setVisibility(View.GONE);
            full_promotion_layout.setVisibility(View.GONE);
        } else {
            sale_txt.setVisibility(View.VISIBLE);
            full_promotion_layout.setVisibility(View.VISIBLE);
            salePrice.setText("¥" + bean.getDiscount_price());
            sale_txt.setText("整" + bean.getUnits_name() + "省");
        }
    }

    private void showTip(int offset, String tip) {
        if (StringUtils.isEmpty(tip))
            return;
        // The preview is built once and reused; onDetachedFromWindow clears it so a new one is
        // built next time.
        if (tipPopup == null) {
            tipPopup = new ImagePreviewDialog(getContext(), tip);
            tipPopup.setAnimationStyle(R.style.DialogAnim);
        }
        tipPopup.showAt(layout, offset);
    }

    /**
     * Returns false for an empty unit list or a base order unit. For a middle order unit it
     * returns true only if no container bean exists; for any other order unit, only if no middle
     * bean exists.
     */
    private boolean needsUnitChoice() {
        if (CollectionUtils.isEmpty(selectedOption.getUnits_list())) {
            return false;
        }
        if (BASE_UNITS_KEY.equals(goodsOrder.getOrder_units())) {
            return false;
        }
        if (MIDDLE_UNITS_KEY.equals(goodsOrder.getOrder_units())) {
            for (MultiUnitsBean bean : selectedOption.getUnits_list()) {
                if (CONTAINER_UNITS_KEY.equals(bean.getUnits_type()))
                    return false;
            }
            return true;
        } else {
            for (MultiUnitsBean bean : selectedOption.getUnits_list()) {
                if (MIDDLE_UNITS_KEY.equals(bean.getUnits_type()))
                    return false;
            }
            return true;
        }
    }

    private void showSnackbar(String info) {
        // Anchored to the tip area in orange colors and positioned against the confirm button, so
        // messages appear next to the action that failed.
        Snackbar snackbar = SnackbarHelper.make(tip_layout, info, getContext()
                        .getResources().getColor(R.color.orange1),
                getContext().getResources().getColor(R.color.orange4));
        SnackbarHelper.position(confirmBtn, 0, 0, 0, snackbar)
                .show();
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // order_filter_layout and close dismiss, and layout1 opens the detail page. The
            // confirm case never fires because renderContent replaces that listener, and
            // content_layout matches no case, so a tap on it does nothing.
            switch (v.getId()) {
                case R.id.order_filter_layout:
                case R.id.dialog_new_goods_add_confirm_btn:
                case R.id.close:
                    dismiss();
                    break;
                case R.id.layout1:
                    NewGoodsDetailActivity.startWithGoodsId(activity, goodsOrder.getGoods_id());
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        // Unregisters before dismissing so no late cart event reaches a closed dialog, then fades
        // the activity back from 0.4 to full alpha.
        EventBusHelper.unregister(this);
        super.dismiss();
        animateWindowAlpha(0.4f, 1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_single_option_goods_add);
        ButterKnife.bind(this);

        // The keyboard must exist before renderContent, because setupInputView hands it to the
        // input view.
        keyboardView = new NumericKeyboard(findViewById(R.id.id_kb_root), findViewById(R.id.id_kb_ll));
        renderContent();
        // Runs after the first render; under new cart sync its response triggers a second render.
        loadGoodsPromotion(goodsOrder.getGoods_id());
    }

    public void onPromotionLoaded(GoodsItem.GoodsPromotion promotion) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tipPopup = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through dismiss so the EventBus unregister and alpha restore also happen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Dims the host activity to 0.4 and then registers for the cart result event, which is why
        // dismiss reverses both steps.
        animateWindowAlpha(1f, 0.4f);
        EventBusHelper.register(this);
    }

    private void animateWindowAlpha(float start, float end) {
        // Animates the activity's window alpha, not the dialog's, over 200 ms.
        final Window window = activity.getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /** 从服务端数据里取第一个型号下的第一个单一选项作为默认展示 */
    private NOptionsResult.NOptions pickDefaultOption(NOptionsResult.NOptionsData data) {
        // Takes the first entry in the map's iteration order and its first option. A null map or
        // an empty list is caught and gives null.
        try {
            Iterator<Map.Entry<String, List<NOptionsResult.NOptions>>> iterator = data.getSecond_option().entrySet()
                    .iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, List<NOptionsResult.NOptions>> entry = iterator.next();
                return entry.getValue().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 订单单位对应的单位bean */
    private MultiUnitsBean findOrderUnit() {
        // Matches bean units_type against goodsOrder's order_units and returns the first match, or
        // null.
        for (MultiUnitsBean bean : selectedOption.getUnits_list()) {
            if (bean.getUnits_type().equals(goodsOrder.getOrder_units()))
                return bean;
        }
        return null;
    }

    /** 当前明细中，相应的单位 */
    private MultiUnitsBean findUnitByType(String type) {
        // An empty or null type returns null, which confirm and the value loader treat as rate 0
        // or as the goods' conversion_number.
        if (StringUtils.isEmpty(type))
            return null;
        for (MultiUnitsBean bean : selectedOption.getUnits_list()) {
            if (type.equals(bean.getUnits_type())) {
                return bean;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartResult(EventAddCartNew event) {
        // A non-empty error_message keeps the dialog open with the message. Any other event,
        // including null, closes it and reports code 0 with the last request.
        if (event != null && !TextUtils.isEmpty(event.error_message)) {
            showSnackbar(event.error_message);
        } else {
            dismiss();
            if (callback != null) {
                callback.callBack(0, cartRequest);
            }
        }
    }
}
