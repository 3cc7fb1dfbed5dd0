/*
 * Shows a dialog for choosing quantities of a product's option variants and adding them to the
 * cart. The constructor stores three pieces of the options data: the goods header, the first-level
 * options shown as tabs, and the second-level rows grouped by key. onCreate binds the views and
 * calls initView, which either lists one group directly or builds a tab strip where each tab
 * reloads the list with its own group. The submit button runs checkAndSubmit and then addToCart,
 * which hands requests to CartManager. The outcome arrives as an EventBus event, registered in
 * show and unregistered in dismiss, which either toasts an error or passes the collected cart maps
 * to the callback and closes the dialog.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.widget.snackbar.SnackbarHelper;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import app.cart.CartManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选型Dialog
 */
public class ClientSingleOptionsDialog extends Dialog {

    /**
     * ORDERUNITS_BASE and UNITS_BASE hold the same string; the first is compared against order
     * units and the second against a row's chosen units.
     */
    private static final String ORDERUNITS_BASE = "base_units";
    private static final String ORDERUNITS_MID = "middle_units";
    private static final String ORDERUNITS_CON = "container_units";
    private static final String UNITS_BASE = "base_units";
    /**
     * Group keys in secondOptions: "-2" is a group shown without first-level tabs, and "-1" is the
     * group used when there are no first-level options.
     */
    private static final String KEY_NO = "-2";
    private static final String KEY_ALL = "-1";

    /**
     * Static, so the value read from app config in onCreate is shared by every instance. When
     * true, the minimum order is checked against the total across all rows rather than per row.
     */
    public static boolean minOrderAll;
    private ClientNewAdd2SPCAdapter adapter;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.list_sub_v)
    ListView listView;
    @BindView(R.id.barcode)
    TextView mTvBarcode;
    @BindView(R.id.btn)
    TextView mTvBtn;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.full_promotion)
    TextView TvFullPromotion;
    @BindView(R.id.tag_layout)
    HorizontalScrollView tagLayout;
    @BindView(R.id.tag_group)
    LinearLayout tagGroup;
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;
    /**
     * Header data for the product: units, conversion rates, minimum order, inventory flags and
     * picture.
     */
    private NOptionsResult.GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Second-level rows keyed by first-level options_id or by "-2"/"-1". Submission walks every
     * group, not just the visible one.
     */
    private Map<String, List<NOptionsResult.NOptions>> secondOptions;
    /**
     * The one list handed to each adapter; it is cleared and refilled in place when the tab
     * changes.
     */
    private List<NOptionsResult.NOptions> options = new ArrayList<>();
    private List<RelativeLayout> titleLayouts = new ArrayList<>();
    private ResultCallback callback;
    /**
     * Row maps built by addToCart and passed to the callback once the cart event reports no error;
     * cleared on show and before each submit.
     */
    private List<Map<String, String>> cartMaps = new ArrayList<>();
    /**
     * The adapter reports quantity changes through valueChange. The value must be a Double because
     * it is cast directly, and it is added to the selected tab's badge.
     */
    private AdapterItemListener changeListener = new AdapterItemListener() {
        @Override
        public void adapterViewClicked(int pos, View view, Object obj) {

        }

        @Override
        public void valueChange(int getPos, Object getValue) {
            ClientSingleOptionsDialog.this.updateSelectedCount((Double) getValue);

        }

    };
    /**
     * Zero means the content layout keeps its XML height; any other value is applied in initView.
     */
    private int fixedHeight;
    /**
     * options_id of the selected tab. It stays null when no tabs are built, which turns
     * updateSelectedCount into a no-op.
     */
    private String selectedTag;

    public ClientSingleOptionsDialog(Context context) {
        super(context);
    }

    /**
     * Both back-press and touch-outside dismiss the dialog; onCreate sets touch-outside again.
     */
    public ClientSingleOptionsDialog(NOptionsResult.NOptionsData nOptions, Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        goodsOrder = nOptions.getGoods_order();
        firstOptions = nOptions.getFirst_option();
        secondOptions = nOptions.getSecond_option();
    }

    /**
     * 校验起订量后加入购物车
     */
    private void checkAndSubmit() {
        // Sums base-unit quantities over every row in every group. Rows flagged not OK go through
        // adjustCartNum, which may clamp them; other rows use calculate_cart_num as stored, with
        // non-numeric values counted as 0.
        double sum = 0.0;
        Set<String> keys = secondOptions.keySet();
        for (String i : keys) {
            List<NOptionsResult.NOptions> nOptionsList = secondOptions.get(i);
            for (NOptionsResult.NOptions nOptions : nOptionsList) {
                if (nOptions.isNotOK()) {
                    sum = sum + adjustCartNum(nOptions);
                } else {
                    sum = sum + Double.valueOf(StringUtils.isNumber(nOptions.getCalculate_cart_num()) ? nOptions.getCalculate_cart_num() : "0");
                }
            }
        }
        // The minimum is converted to base units before comparing. Example: min_order "2" in
        // middle_units at rate "6" gives 12, so a total of 10 shows the snackbar and nothing is
        // added.
        if (minOrderAll) {
            double min = Double.valueOf(goodsOrder.getMin_order());
            if (goodsOrder.getOrder_units().equals(ORDERUNITS_MID)) {
                min = min * Double.valueOf(goodsOrder.getBase2middle_unit_rate());
            } else if (goodsOrder.getOrder_units().equals(ORDERUNITS_CON)) {
                min = min * Double.valueOf(goodsOrder.getConversion_number());
            }
            if (sum < min) {
                Snackbar snackbar = SnackbarHelper.make(tip_layout, getContext().getString(R.string.qidingliang_nzs), getContext().getResources().getColor(R.color.orange1), getContext().getResources().getColor(R.color.orange4));
                SnackbarHelper.placeAbove(mTvBtn, 0, 0, 0, snackbar).show();
                return;
            }


        }
        // Reached when the total check is off or passes.
        addToCart();
    }

    /**
     * Inflates one tab into the strip. The tag holds the options_id, which is both the key into
     * secondOptions and what updateSelectedCount matches on.
     */
    private void addTitleItem(LinearLayout ll, String title, String count, String tag, float width, String url) {

        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_add_title_layout, ll, false);
        TextView titleView = relativeLayout.findViewById(R.id.title);
        TextView countView = relativeLayout.findViewById(R.id.count);

        // INVISIBLE rather than GONE keeps the badge's space, so tabs with and without counts line
        // up.
        if (StringUtils.isEmpty(count) || count.equals("0")) {
            countView.setVisibility(View.INVISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count);
        }

        titleView.setText(title);
        relativeLayout.setTag(tag);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the tab reloads the list first; the image then switches to that
                // option's picture, or to the placeholder when it has no URL.
                selectTab((RelativeLayout) v);
                if (StringUtils.isEmpty(url)) {
                    goodsImgV.setImageResource(R.drawable.invalid2);
                } else {
                    goodsImgV.setImageURI(Uri.parse(url));
                }
            }
        });
        ll.addView(relativeLayout);
        titleLayouts.add(relativeLayout);
        // The params come from the inflate call with the parent, so after addView they are
        // LinearLayout params and the cast holds.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        params.leftMargin = (int) width;
        relativeLayout.setLayoutParams(params);
    }

    /**
     * Returns this row's quantity in base units and may rewrite the row's car_num.
     * calculate_cart_num and min_order must be numeric strings, because Double.valueOf throws
     * NumberFormatException otherwise.
     */
    private double adjustCartNum(NOptionsResult.NOptions nOptions) {
        double cart_num = Double.valueOf(nOptions.getCalculate_cart_num());
        double min = Double.valueOf(nOptions.getMin_order());
        double unitNum = 1;
        // Picks the base-unit multiplier for the row's order unit; any other value counts as 1.
        switch (nOptions.getOrder_units()) {
            case ORDERUNITS_MID:
                unitNum = Double.valueOf(goodsOrder.getBase2middle_unit_rate());
                break;
            case ORDERUNITS_CON:
                unitNum = Double.valueOf(goodsOrder.getConversion_number());
                break;
            case ORDERUNITS_BASE:
            default:
                unitNum = 1;
                break;
        }
        // A non-numeric available number leaves this large ceiling, so the stock clamp below
        // effectively never fires.
        double avaitableNum = 99999999;
        if (StringUtils.isNumber(nOptions.getAvailable_number())) {
            avaitableNum = Double.valueOf(nOptions.getAvailable_number());
        }

        // Example: units middle_units, calculate_cart_num "3", rate 6 gives 18 base units.
        if (!UNITS_BASE.equals(nOptions.getUnits())) {
            cart_num = cart_num * unitNum;
        }


        if (nOptions.getOrder_units().equals(ORDERUNITS_MID)) {
            min = min * Double.valueOf(goodsOrder.getBase2middle_unit_rate());
        } else if (nOptions.getOrder_units().equals(ORDERUNITS_CON)) {
            min = min * Double.valueOf(goodsOrder.getConversion_number());
        }


        //购物车中的基本单位数量 < 设定的起订量
        if (cart_num < min) {
            if (!minOrderAll) {
                nOptions.setNotOK(false);
                nOptions.setCar_num("0");
            }
        }

        // Stock is only enforced when availability is not ignored and inventory_control is exactly
        // "N"; otherwise the converted quantity is returned as is.
        if (goodsOrder.isIgnore_available() || !goodsOrder.getInventory_control().equals("N")) {
            return cart_num;
        }

        // Clamps to stock. Example: available "20", rate 6, requested 30 sets car_num to "3" (20/6
        // truncated) and returns 20.
        if (cart_num > avaitableNum) {
            if (!UNITS_BASE.equals(nOptions.getUnits())) {
                nOptions.setCar_num((int) (Double.valueOf(nOptions.getAvailable_number()) / unitNum) + "");
            } else {
                nOptions.setCar_num(nOptions.getAvailable_number());
            }
            nOptions.setNotOK(false);
            return avaitableNum;
        }

        return cart_num;
    }

    /**
     * Converts an sp size to pixels through scaledDensity before measuring. Example: 16 sp at a
     * scaledDensity of 3 gives a 48 px text size.
     */
    private float measureTextWidth(Context context, String text, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize * getContext().getResources().getDisplayMetrics().scaledDensity);
        return textPaint.measureText(text);
    }

    /**
     * Returns the first unit entry whose units_type equals the row's current units, or null when
     * the list is missing, empty or has no match.
     */
    private MultiUnitsBean findUnitsBean(NOptionsResult.NOptions nOptions) {
        if (nOptions == null || nOptions.getUnits_list() == null || nOptions.getUnits_list().size() == 0) {
            return null;
        }
        MultiUnitsBean multiUnitsBean = null;
        for (MultiUnitsBean unitsBean : nOptions.getUnits_list()) {
            if (unitsBean.getUnits_type().equals(nOptions.getUnits())) {
                multiUnitsBean = unitsBean;
                break;
            }

        }
        return multiUnitsBean;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The same listener serves the outer area, the content area and the submit button; it
        // decides by view id.
        ButtonClickListener l = new ButtonClickListener();
        layout.setOnClickListener(l);
        content_layout.setOnClickListener(l);
        // A null goodsOrder only picks the placeholder here; every line below reads it directly.
        if (goodsOrder == null || StringUtils.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageResource(R.drawable.invalid2);
        } else {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        }
        StringBuilder goodsName = new StringBuilder();
        if (StringUtils.isEmpty(goodsOrder.getGoods_model())) {
            goodsName.append(goodsOrder.getGoods_name());
        } else {
            goodsName.append(goodsOrder.getGoods_name())
                    .append("（")
                    .append(goodsOrder.getGoods_model())
                    .append("）");
        }
        // The text actually shown is the plain goods name, decorated by CommonUtil using the goods
        // type and tags.
        StringBuilder commanHot = new StringBuilder(goodsOrder.getGoods_name());
        commanHot = CommonUtil.setSuggestInfoByring(commanHot, null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type());
        goodsNameV.setText(commanHot);
        addTagViews(tagLayout, tagGroup, null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type());

        String order_unit;
        // Without a middle unit, any order unit other than base_units falls back to the container
        // unit.
        if (goodsOrder.getMiddle_units() == null) {
            if (goodsOrder.getOrder_units().equals(ORDERUNITS_BASE)) {
                order_unit = goodsOrder.getBase_units();
            } else {
                order_unit = goodsOrder.getContainer_units();
            }
        } else {
            switch (goodsOrder.getOrder_units()) {
                case ORDERUNITS_BASE:
                    order_unit = goodsOrder.getBase_units();
                    break;
                case ORDERUNITS_MID:
                    order_unit = goodsOrder.getMiddle_units();
                    break;
                case ORDERUNITS_CON:
                    order_unit = goodsOrder.getContainer_units();
                    break;
                default:

                    order_unit = "";
            }
        }

        // Example: min_order "5", unit "box" and is_double_sell "1" shows "5box" followed by the
        // multiple-purchase string; otherwise the minimum-order string is used.
        goodsStartNumUnitV.setText((goodsOrder.getMin_order() + order_unit + (("1".equals(goodsOrder.getIs_double_sell())) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli))));
        // Checks run in this order, so a "-2" group wins even when first-level options exist. Both
        // single-list branches hide the tab strip and its divider.
        if (secondOptions.get(KEY_NO) != null) {//有"-2"分组时不显示一级规格
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            options.addAll(secondOptions.get(KEY_NO));
            adapter = new ClientNewAdd2SPCAdapter(options, goodsOrder, changeListener);
            listView.setAdapter(adapter);
        } else if (firstOptions == null || firstOptions.size() == 0) {//没有一级规格时直接展示"-1"分组
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            // Relies on the "-1" group being present; addAll(null) would throw a
            // NullPointerException.
            options.addAll(secondOptions.get(KEY_ALL));
            adapter = new ClientNewAdd2SPCAdapter(options, goodsOrder, changeListener);
            listView.setAdapter(adapter);
        } else {
            // This path builds tabs and, by selecting the first one, sets selectedTag and the
            // adapter.
            addFirstOptionTabs();
        }

        /**
         * 提交按钮的样式
         */
        mTvBtn.setBackgroundColor(SkinManager.getInstance().getSkinColorValue(getContext(), R.color.skin_logo));
        mTvBtn.setOnClickListener(l);
        if (StringUtils.isEmpty(goodsOrder.getGoods_num())) {   //商品编号
            mTvBarcode.setVisibility(View.GONE);
        } else {
            mTvBarcode.setVisibility(View.VISIBLE);
            mTvBarcode.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsOrder.getGoods_num());
        }

        // Only applied when setFixedHeight was called with a non-zero value before onCreate.
        if (fixedHeight != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content_layout.getLayoutParams();
            params.height = fixedHeight;
            content_layout.setLayoutParams(params);
        }
    }

    /**
     * Adds the reported value to the selected tab's badge. Example: badge "3" and value 2 show
     * "5"; badge "3" and value -3 give 0 and hide the badge. A value of 0 changes nothing.
     */
    private void updateSelectedCount(double value) {
        if (selectedTag == null) {
            return;
        }
        if (value == 0) {
            return;
        }
        // The tab strip is the scroll view's last child, added in addFirstOptionTabs.
        LinearLayout ll = (LinearLayout) scrollview.getChildAt(scrollview.getChildCount() - 1);
        RelativeLayout selRl = null;
        for (int i = 0; i < ll.getChildCount(); i++) {
            View view = ll.getChildAt(i);
            if (view instanceof RelativeLayout) {
                if (view.getTag() != null) {
                    if (view.getTag().toString().equals(selectedTag)) {
                        selRl = (RelativeLayout) view;
                        break;
                    }
                }
            }
        }
        if (selRl != null) {
            // A badge text that is not a number is treated as 0 before the value is added.
            TextView countView = (TextView) selRl.getChildAt(1);
            if (StringUtils.isNumber(countView.getText().toString())) {
                value = value + Double.valueOf(countView.getText().toString());
            }
            if (value != 0) {

                countView.setVisibility(View.VISIBLE);
                countView.setText(CommonUtil.setNumberDecimalLimit(value + ""));
            } else {
                countView.setVisibility(View.INVISIBLE);
                countView.setText(null);
            }
        }
    }

    private void addToCart() {
        //发起更新购物车的请求
        cartMaps.clear();
        List<CartRequest> cartRequestList = new ArrayList<>();
        Set<String> keys = secondOptions.keySet();
        for (String i : keys) {
            List<NOptionsResult.NOptions> nOptionsList = secondOptions.get(i);
            for (NOptionsResult.NOptions item : nOptionsList) {
                // Only rows whose car_num is numeric are sent; all others are skipped.
                if (StringUtils.isNumber(item.getCar_num())) {
                    MultiUnitsBean unitsBean = findUnitsBean(item);
                    Map<String, String> map = new HashMap<>();
                    map.put("price_id", item.getPrice_id());
                    map.put("goods_id", goodsOrder.getGoods_id());
                    map.put("number", item.getCar_num());
                    map.put("units", item.getUnits());

                    map.put("options_id", item.getOptions_id());
                    // findUnitsBean returns null when the row has no units list or no entry whose
                    // units type equals the row's units; this line and the rate and discount
                    // lookups below then store null for that row.
                    map.put("offer_whole_price", unitsBean == null ? null : unitsBean.getWhole_price());
                    map.put("goods_name", goodsOrder.getGoods_name());
                    map.put("min_order", goodsOrder.getMin_order());
                    map.put("order_units", goodsOrder.getOrder_units());
                    map.put("base_units", goodsOrder.getBase_units());
                    map.put("middle_units", goodsOrder.getMiddle_units());
                    map.put("container_units", goodsOrder.getContainer_units());
                    map.put("goods_picture", goodsOrder.getGoods_picture());
                    map.put("price", item.getWhole_price());
                    map.put("cvsNumber", unitsBean == null ? null : unitsBean.getRate_number());
                    map.put("cart_price", item.getCart_price());
                    // offer_price is only written when the row's own offer price is numeric, but
                    // its value comes from the matched unit entry.
                    if (StringUtils.isNumber(item.getOffer_whole_price())) {
                        map.put("offer_price", unitsBean == null ? null : unitsBean.getDiscount_price());
                    }
                    // The display name is a space plus the row's option name. For composite ids
                    // such as "12,34", the first character of the first-level option with id "12"
                    // is appended, followed by a space.
                    StringBuilder options_name = new StringBuilder();
                    options_name.append(" ").append(item.getOptions_name());
                    if (item.getOptions_id().contains(",")) {
                        for (NOptionsResult.FirstOption option : firstOptions) {
                            if (option.getOptions_id().equals(item.getOptions_id().split(",")[0])) {
                                // append(CharSequence, 0, 1) needs that option name to have at
                                // least one character, or it throws an IndexOutOfBoundsException.
                                options_name.append(option.getOptions_name(), 0, 1)
                                        .append(" ", 0, 1);
                                break;
                            }
                        }
                    }

                    map.put("options_id", item.getOptions_id());
                    map.put("options_name", options_name.toString());
                    // "T" when tiered prices exist, "F" otherwise; stgPrice carries them as JSON.
                    map.put("hasStgPrice", item.getNumber_price() == null || item.getNumber_price().size() == 0 ? "F" : "T");
                    map.put("barcode", item.getOptions_barcode());
                    try {
                        map.put("stgPrice", StringUtils.toJson(item.getNumber_price())); //阶梯价格table
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cartRequestList.add(CartRequest.getRequestInstance(goodsOrder.getGoods_id(), item.getPrice_id(), item.getCar_num(), item.getUnits(), goodsOrder.getGoodsPromotion()));
                    cartMaps.add(map);
                }
            }
        }
        // Sends every request in one call. The result comes back through onCartInfoEvent, which
        // finishes the dialog only if no row reported an error.
        CartManager.addCartItems(getContext(), cartRequestList);

    }

    private void refreshButtonState() {
        boolean valid = true;
        Set<String> keys = secondOptions.keySet();
        for (String i : keys) {
            List<NOptionsResult.NOptions> nOptionsList = secondOptions.get(i);
            for (NOptionsResult.NOptions nOptions : nOptionsList) {
                if (nOptions.isNotOK()) {
                    valid = false;
                    break;
                }
            }
        }
        if (valid) {
            mTvBtn.setEnabled(true);
            mTvBtn.setBackgroundColor(SkinManager.getInstance().getSkinColorValue(getContext(), R.color.skin_logo));
            mTvBtn.setTextColor(Color.WHITE);
        } else {
            mTvBtn.setEnabled(true);
            mTvBtn.setBackgroundResource(R.color.bg_Gray_light);
            mTvBtn.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Builds a horizontal strip with one tab per first-level option, each offset by the same left
     * margin. It then selects the first tab, which requires firstOptions to be non-empty, as
     * initView's branch guarantees.
     */
    private void addFirstOptionTabs() {
        LinearLayout ll = new LinearLayout(getContext());
        int height = (int) getContext().getResources().getDimension(R.dimen.dimen_108_dip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        ll.setBackgroundColor(Color.parseColor("#FBFBFB"));
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        float width = getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption firstOption : firstOptions) {
            addTitleItem(ll, firstOption.getOptions_name(), firstOption.getOptions_num(), firstOption.getOptions_id(), width, firstOption.getGoods_picture());
        }
        scrollview.addView(ll);
        selectTab(titleLayouts.get(0));
    }

    /**
     * The new adapter is given the shared options list, which is then refilled with this key's
     * group before it is attached. A key with no group makes addAll throw a NullPointerException.
     */
    private void loadOptionsByKey(String key) {
        this.adapter = new ClientNewAdd2SPCAdapter(options, goodsOrder, changeListener);
        options.clear();
        options.addAll(secondOptions.get(key));
        listView.setAdapter(adapter);

    }

    /**
     * Marks one tab selected and hides the badges of the others. The badge width follows the title
     * width, or a 16 sp measurement before the title has been laid out. The strip then scrolls,
     * the list reloads, and selectedTag is updated last.
     */
    private void selectTab(RelativeLayout relativeLayout) {
        for (RelativeLayout layout : titleLayouts) {
            TextView countView = (TextView) layout.getChildAt(2);
            TextView textView = (TextView) layout.getChildAt(0);
            int width = (int) measureTextWidth(getContext(), textView.getText().toString(), 16);
            if (relativeLayout == layout) {
                layout.setSelected(true);
                countView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = countView.getLayoutParams();
                layoutParams.width = textView.getWidth() != 0 ? textView.getWidth() : width;
                countView.setLayoutParams(layoutParams);
            } else {
                layout.setSelected(false);
                countView.setVisibility(View.INVISIBLE);
            }
        }
        scrollToTab(relativeLayout);
        loadOptionsByKey(relativeLayout.getTag().toString());
        selectedTag = relativeLayout.getTag().toString();

    }

    /**
     * 添加相应的Tag标签
     *
     * @param goods_type   商品类型
     * @param goods_type_1 商品标签
     */
    private void addTagViews(HorizontalScrollView hor_scroll_view, LinearLayout linearLayout, String categoryId, String goods_type, List<GoodsItem.GoodsNewType> goods_type_1) {
        // With no tags, the whole tag row is hidden. Tags are only built when the group is still
        // empty, so a second call adds no duplicates.
        List<GoodsItem.GoodsNewType> goodsItems = CommonUtil.getTagNames(categoryId, goods_type, goods_type_1);
        if (CollectionUtils.isEmpty(goodsItems)) {
            hor_scroll_view.setVisibility(View.GONE);
            return;
        }
        if (linearLayout.getChildCount() == 0) {
            hor_scroll_view.setVisibility(View.VISIBLE);


            for (GoodsItem.GoodsNewType item : goodsItems) {
                TextView tag = new TextView(getContext());
                tag.setText(item.getTags_name());
                tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));


                if (StringUtils.isEmpty(item.getTags_color())) {
                    tag.setTextColor(getContext().getResources().getColor(R.color.new_logo_text_color));
                } else {
                    String tags_color = item.getTags_color();
                    // Colors without a hash get one, so "FF6600" becomes "#FF6600" before parsing.
                    if (!tags_color.contains("#")) {
                        tags_color = "#" + tags_color;
                    }

                    tag.setTextColor(Color.parseColor(tags_color));
                }
                tag.setBackgroundResource(R.drawable.btn_rect_orange_round);
                tag.setPadding(
                        getContext().getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                        getContext().getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip)
                );
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                tag.setLayoutParams(params);

                linearLayout.addView(tag);
            }
        }
    }

    /**
     * Uses the tab's on-screen x position. Example: a tab at left 600 and width 100 whose window x
     * is 1050 on a 1080 screen ends at 1150, past the edge, so the strip scrolls to 700. A tab
     * that fits scrolls to its left minus one tab width.
     */
    private void scrollToTab(RelativeLayout relativeLayout) {
        int screenSize = AppUtils.screenWidth;
        int right = relativeLayout.getLeft() + relativeLayout.getWidth();
        int left = relativeLayout.getLeft();
        int width = relativeLayout.getWidth();
        int[] location = new int[2];
        relativeLayout.getLocationInWindow(location);
        if (location[0] + width > screenSize) {
            scrollview.smoothScrollTo(right, 0);
        } else if (location[0] - width < screenSize) {
            scrollview.smoothScrollTo(left - relativeLayout.getWidth(), 0);
        }

    }

    /**
     * Unregistering here pairs with show, so a closed dialog no longer receives cart events.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread after CartManager updates. The first non-empty error among this
     * product's cart entries is toasted and the dialog stays open. Otherwise the callback gets
     * code 2 with cartMaps and the dialog closes, so setCallback must have been called first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo event) {

        String errorMsg = null;
        Map<String, CartShowResult.CartShowBean> errorBeans = CartManager.getCartGoodsMap(goodsOrder.getGoods_id());
        for (String key : errorBeans.keySet()) {
            CartShowResult.CartShowBean bean = errorBeans.get(key);
            if (!StringUtils.isEmpty(bean.errorMsg)) {
                errorMsg = bean.errorMsg;
                break;
            }
        }

        if (!StringUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg);
        } else {
            callback.callBack(2, cartMaps);
            dismiss();
        }

    }

    /**
     * Runs the same path as tapping submit, through ButtonClickListener and checkAndSubmit.
     */
    public void clickSubmit() {
        mTvBtn.performClick();
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, and binding must happen before initView
        // touches the views.
        setContentView(R.layout.dialog_options_layout);
        ButterKnife.bind(this);
        // Read on every create, so a config change takes effect the next time a dialog is built.
        minOrderAll = "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all());
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void show() {
        super.show();
        // Registration happens after the dialog is shown and is undone in dismiss.
        cartMaps.clear();
        EventBusHelper.register(this);
    }

    /**
     * Taps on the outer area dismiss the dialog. content_layout shares this listener but matches
     * no case, so taps inside the content are consumed without closing it.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_filter_layout://点击该区域让Dialog消失
                    dismiss();
                    break;
                case R.id.btn:
                    checkAndSubmit();
                    break;
            }
        }
    }

}
