/*
 * Binds each product row to its list item: name, picture, promotion line, code, minimum-order
 * text, optional conversion hint, price with unit, and stock text. When multi_id is "0" the row
 * gets an inline InputView and a MultiUnitButton. Their callbacks write cart_num, cart_price,
 * cart_units and each unit's whole_price back into the bound goods bean. They then redraw the
 * price and call refreshTips, which checks the quantity against minimum order and stock and
 * reports accepted values to the listener. Other rows show an add button whose clicks go to the
 * listener.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

/**
 * @des 商品adapter
 */
public class ClientMultipleAdapter extends BaseQuickAdapter<MPLGoodsList, BaseViewHolder> {

    /**
     * Set through setListener and possibly null; every use checks for null first. It receives
     * valueChange from refreshTips and adapterViewClicked from the input's jump callback and the
     * add button.
     */
    private AdapterItemListener listener;

    /**
     * The layout resource and backing list go straight to BaseQuickAdapter, which calls convert
     * for each element of that list.
     */
    public ClientMultipleAdapter(int layoutResId, List<MPLGoodsList> data) {
        super(layoutResId, data);
    }

    /**
     * Returns the first units_list entry whose units_type equals cart_units. Returns null when
     * goods is null, the list is null or empty, or no entry matches.
     */
    private MultiUnitsBean findCartUnitBean(MPLGoodsList goods){
        MultiUnitsBean cartUnitBean = null;
        if(goods != null && goods.getUnits_list() != null && goods.getUnits_list().size() != 0){
            for (MultiUnitsBean unitbean : goods.getUnits_list()) {
                if (unitbean.getUnits_type().equals(goods.getCart_units())) {
                    cartUnitBean = unitbean;
                    break;
                }
            }
        }
        return cartUnitBean;
    }

    /**
     * Same lookup against order_units, but with no null or empty guard on units_list. convert
     * calls it only after canShowConversionHint has accepted a non-empty list. It returns null
     * when no entry matches.
     */
    private MultiUnitsBean findOrderUnitBean(MPLGoodsList goods){
        for (MultiUnitsBean unitbean : goods.getUnits_list()) {
            if (unitbean.getUnits_type().equals(goods.getOrder_units())) {
                return unitbean;
            }
        }
        return null;
    }

    /**
     * 根据输入的值和不同的单位，刷新tips提示
     *
     * @param unitBean   通过unit查找到的unitBean
     * @param baseNum    输入框的值，string
     * @param goods      商品
     * @param helper     itemview 的 helper
     * @param itempositon item的position，设置到父控件view的索引
     */
    private void refreshTips(final MultiUnitsBean unitBean, String baseNum, final MPLGoodsList goods, final BaseViewHolder helper, int itempositon) {
        // A null unitBean falls back to the entry in units_list whose type matches cart_units. If
        // no entry matches, resultBean stays null and the rate lookup below throws for a non-base
        // cart unit.
        final MultiUnitsBean resultBean = unitBean == null ? findCartUnitBean(goods) : unitBean;
        // These stay zero when baseNum is not numeric; only the final else branch runs then.
        double limitMax = 0.00000f;
        double baseMin = 0.00000f;
        double setNum = 0;
        TextView tvTips = (TextView) helper.getView(R.id.tips);
        // Non-numeric input, such as an empty cart number, only hides the tip and does not notify
        // the listener.
        if (StringUtils.isNumber(baseNum)) {
            setNum = Double.valueOf(baseNum);
            baseMin = Double.valueOf(goods.getMin_order());
            // 9.9999999E07 is 99,999,999, the cap used whenever stock cannot limit the quantity.
            limitMax = 9.9999999E07;
            // Stock becomes the cap only when it parses as a number and inventory_control is not
            // "Y".
            if (StringUtils.isNumber(goods.getStock()) && !"Y".equals(goods.getInventory_control())) {
                limitMax = Double.valueOf(goods.getStock());
            }

            // Converts the typed quantity into base units. For example, cart unit middle_units
            // with rate_number 6 and input 3 gives setNum 18. A base cart unit keeps rate 1 and
            // setNum unchanged.
            double rate = "base_units".equals(goods.getCart_units()) ? 1 : Double.valueOf(resultBean.getRate_number());
            if(!"base_units".equals(goods.getCart_units())) setNum = setNum*rate;

            // min_order is counted in the order unit, so it is scaled to base units to match
            // setNum. For example, min_order 2 with container_units and conversion_number 12 gives
            // baseMin 24. A base order unit needs no scaling.
            if(goods.getOrder_units().equals("middle_units")){
                baseMin = baseMin*(Double.valueOf(goods.getBase2middle_unit_rate()));
            }else if(goods.getOrder_units().equals("container_units")){
                baseMin = baseMin*(Double.valueOf(goods.getConversion_number()));
            }
            AppDebug.logList(AppUtils.appContext.getString(R.string.shurude_kvd) + setNum + AppUtils.appContext.getString(R.string.qi_f4j) + baseMin);
            /**
             * 缺货，起订，库存情况下的标记
             */
            if("T".equals(goods.getIs_out_of_stock())){

                helper.setVisible(R.id.tv_add, false);
                helper.setVisible(R.id.single_layout, false);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(AppUtils.appContext.getString(R.string.quehuo_w8a));
                return;
            }else{
                // Otherwise visibility is set again from multi_id, so a row view previously shown
                // as out of stock gets its controls back.
                if("0".equals(goods.getMulti_id())){
                    helper.setVisible(R.id.tv_add, false);
                    helper.setVisible(R.id.single_layout, true);
                }else{
                    helper.setVisible(R.id.tv_add, true);
                    helper.setVisible(R.id.single_layout, false);
                }
                // A zero quantity skips both checks, so an empty cart shows no warning. With
                // baseMin 24 and setNum 18 the minimum-order tip shows and the method returns
                // without notifying the listener.
                if (setNum < baseMin && setNum != 0) {
                    tvTips.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
                    tvTips.setVisibility(View.VISIBLE);
                    return;
                } else if (setNum > limitMax && setNum != 0) {
                    tvTips.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                    tvTips.setVisibility(View.VISIBLE);
                    return;
                }else{
                    tvTips.setVisibility(View.GONE);
                }
            }

            /**
             * 翻倍购买提示
             */
            if("1".equals(goods.getIs_double_sell()) && goods.getCart_units().equals(goods.getOrder_units()) && NumberUtils.remainder(setNum, baseMin)!=0){
                // Reached only for double-sell goods whose cart unit equals the order unit, when
                // NumberUtils.remainder of setNum by baseMin is nonzero. The tip quotes min_order
                // parsed as a double, so "5" prints as "5.0".
                tvTips.setText(AppUtils.appContext.getString(R.string.goods_need_double_num,""+ Double.valueOf(goods.getMin_order())));
                tvTips.setVisibility(View.VISIBLE);
            }else{
                // This hides any tip left over from the checks above.
                tvTips.setVisibility(View.GONE);
            }
            // Notified only for numeric input that passed the out-of-stock, minimum and stock
            // checks. The double-sell tip does not block the notification.
            if(listener != null) listener.valueChange(itempositon, goods);
        } else {
            //tips隐藏
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * 根据条件设置价格和单位
     *
     * @param tvPrice     Price控件
     * @param tvUnit      Unit控件
     * @param itemobj     对象
     */
    private void setPriceAndUnit(TextView tvPrice, TextView tvUnit, MPLGoodsList itemobj) {
        // Default display is the base unit with whole_price, replaced by cart_price when that
        // parses as a number.
        String unitV = itemobj.getBase_units();
        String priceV = itemobj.getWhole_price();
        if(StringUtils.isNumber(itemobj.getCart_price()))priceV = itemobj.getCart_price();
        CharSequence priceStr;
        //不显示小单位价时，若购物车单位bean不为空则以其为准，否则为基本单位
        if (!ConfigHelper.showSmallUnitPrice()) {
            // When small-unit prices are hidden, an existing cart-unit entry supplies both the
            // name and the price. That entry's whole_price is recomputed by onValueChanged
            // whenever the price is edited, so it reflects edits even though cart_price is not
            // read here.
            MultiUnitsBean multiBean = findCartUnitBean(itemobj);

            if (multiBean != null) {
                unitV = multiBean.getUnits_name(); //显示下面的单位
                //显示上面的价格
                priceV = multiBean.getWhole_price();

            }else {
                //显示大单位
                if ("container_units".equals(itemobj.getCart_units())) {
                    //计算出原始大单位价
                    double orgPrice = 0.00;

                    // This fallback is used only when no cart-unit entry exists and the cart unit
                    // is container_units. It prefers offer_whole_price. Otherwise it uses
                    // whole_price times conversion_number, so 2.5 × 12 gives 30, rounded by
                    // CommonUtil.roundPriceBySystem.
                    if(StringUtils.isNumber(itemobj.getOffer_whole_price())){
                        orgPrice = Double.valueOf(itemobj.getOffer_whole_price());
                    }else{
                        double price = Double.valueOf(itemobj.getWhole_price());
                        double containerPrice = price * Double.valueOf(itemobj.getConversion_number());
                        orgPrice = containerPrice;
                    }
                    unitV = itemobj.getContainer_units();
                    priceV = CommonUtil.roundPriceBySystem(orgPrice);
                }

            }
        }
        // The price is rendered as a span at dimen_22_dip, and the unit label gets a leading " /".
        priceStr = CommonUtil.getSpanPrice(priceV, R.dimen.dimen_22_dip);
        tvPrice.setText(priceStr);
        tvUnit.setText(" /"+ unitV);
    }

    /**
     * 构建编辑项
     *
     * @return EditItem Object
     * @param goods 商品
     * @param inputnumber 输入框的值
     */
    private SimpleEditItem buildEditItem(MPLGoodsList goods, String inputnumber){
        // Collects limits, units and prices for the InputView editor. convert calls it lazily from
        // the load callback, passing the input's current text.
        MultiUnitsBean cartCvsBean = findCartUnitBean(goods);

        // Max and limitNumber are fixed at 99999999. The minimum falls back to 1 when min_order is
        // not numeric.
        double max = 99999999d;
        double min = 1;
        if(StringUtils.isNumber(goods.getMin_order()))min=Double.valueOf(goods.getMin_order());

        //单位处理
        String unit = goods.getBase_units();
        String baseUnit = goods.getBase_units();
        String orderUnit = "base_units";//默认使用基本单位
        // A non-base cart unit takes its type and name from the cart-unit entry, so that entry
        // must exist in units_list.
        if(!"base_units".equals(goods.getCart_units())){
            orderUnit = cartCvsBean.getUnits_type();
            unit = cartCvsBean.getUnits_name();
        }

        String fixedGoodsUnitName = goods.getBase_units();
        // Name of the order unit for the minimum-order text. An unrecognised type keeps the base
        // unit name.
        switch (goods.getOrder_units()) {
            case "middle_units":
                fixedGoodsUnitName = goods.getMiddle_units();
                break;
            case "base_units":
                fixedGoodsUnitName = goods.getBase_units();
                break;
            case "container_units":
                fixedGoodsUnitName = goods.getContainer_units();
                break;
        }

        // min is a double, so min_order "5" appears as "5.0" followed by the unit name and the
        // double-sell or ordinary suffix.
        String minorder_info = min + fixedGoodsUnitName +(("1".equals(goods.getIs_double_sell()))?AppUtils.appContext.getString(R.string.double_at_least_buy):AppUtils.appContext.getString(R.string.qiding_zli));

        // This adds a conversion note such as "1 box=12 pc" for a non-base cart unit.
        if(null != cartCvsBean && !"base_units".equals(cartCvsBean.getUnits_type()))
            minorder_info += "        1"+cartCvsBean.getUnits_name() +"="+ cartCvsBean.getRate_number()+goods.getBase_units();

        if(!StringUtils.isEmpty(goods.getAvailable_number()))minorder_info += AppUtils.appContext.getString(R.string._rwh)+goods.getAvailable_number();
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = max;
        item.minOrder = min;
        item.limitNumber = 99999999d;
        // The cart-unit rate is used when that entry exists, otherwise the goods
        // conversion_number.
        item.cvsNumber = Double.valueOf(cartCvsBean==null?goods.getConversion_number():cartCvsBean.getRate_number());
        item.orderUnit = goods.getOrder_units();//商品的订货单位类型
        item.chosenUnit = orderUnit; //当前已选的单位
        item.baseUnit = goods.getBase_units();
        item.info = minorder_info;
        item.inputNumber = inputnumber;
        item.unit = unit; //当前单位名称
        item.numberPrice = goods.getNumber_price();
        // dfPrice shows the edited cart_price when numeric, else whole_price. specialPrice is set
        // only in the edited case, and oldPrice is always whole_price.
        String returnPrice = goods.getWhole_price();
        if(StringUtils.isNumber(goods.getCart_price())) {
            item.specialPrice = Double.valueOf(goods.getCart_price());
            returnPrice = goods.getCart_price(); //这里需要显示成改价后的价格
        }
        item.dfPrice = Double.valueOf(returnPrice);
        item.oldPrice = Double.valueOf(goods.getWhole_price());

        item.offerPrice = goods.getOffer_price();

        //翻倍购买相关字段
        item.is_double_sell = goods.getIs_double_sell();
        item.goodsId = goods.getGoods_id();
        item.priceId = goods.getPrice_id();
        return item;
    }

    /**
     * Must be set for row clicks and value changes to reach the caller; each use skips a null
     * listener.
     */
    public void setListener(AdapterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Runs for every bound row. Callbacks created here capture this row's goods bean, helper and
     * views, and write the user's changes back into the bean.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsList goods) {
        // Looked up once at bind time, before cart_units may be defaulted further down. Later
        // refreshTips calls pass null so the cart unit is looked up again.
        final MultiUnitsBean unitBean = findCartUnitBean(goods);

        helper.setText(R.id.tv_name, goods.getGoods_name());


        SimpleDraweeView sdv_img = (SimpleDraweeView) helper.getView(R.id.sdv_img);
        // When hasPicture is true but the picture is null, the view's visibility is left as it
        // was.
        if(goods.isHasPicture()) {
            if(goods.getGoods_picture() != null){
                sdv_img.setVisibility(View.VISIBLE);
                sdv_img.setImageURI(Uri.parse(goods.getGoods_picture()));
            }
        } else {
            sdv_img.setVisibility(View.GONE);
        }

        // The promotion line shows only when offer_price is numeric and names the container unit
        // and the saving.
        if(StringUtils.isNumber(goods.getOffer_price())){
            helper.setVisible(R.id.full_promotion, true);
            helper.setText(R.id.full_promotion, AppUtils.appContext.getString(R.string.mei_gpu)
                    + goods.getContainer_units() + AppUtils.appContext.getString(R.string.sheng_wz7)
                    + goods.getOffer_price());
        }else{
            helper.setVisible(R.id.full_promotion, false);
        }

        // The product code line is hidden when goods_num is empty.
        if (!StringUtils.isEmpty(goods.getGoods_num())) {
            helper.setText(R.id.tv_code, AppUtils.appContext.getString(R.string.bianhao_stq) + goods.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else {
            helper.setVisible(R.id.tv_code, false);
        }


        // Name of the order unit. Without a middle unit, any non-base order unit resolves to the
        // container name. With one, an unrecognised type gives an empty string.
        String unitNameInMin_order = goods.getMiddle_units() ==null ? (goods.getOrder_units().equals("base_units") ?goods.getBase_units():  goods.getContainer_units())
                :(goods.getOrder_units().equals("base_units") ?goods.getBase_units():(goods.getOrder_units().equals("container_units") ? goods.getContainer_units(): (goods.getOrder_units().equals("middle_units") ? goods.getMiddle_units() : "")));

        helper.setText(R.id.tv_odmin, goods.getMin_order() + unitNameInMin_order +(("1".equals(goods.getIs_double_sell()))?AppUtils.appContext.getString(R.string.double_at_least_buy):AppUtils.appContext.getString(R.string.qiding_zli)));

        // For order unit "box" with rate 12, base "pc" and min_order 2, the hint reads "2box起订,
        // 1box=12pc".
        if(canShowConversionHint(goods)){
            helper.setVisible(R.id.tv_cvs, true);
            String currentName = findOrderUnitBean(goods).getUnits_name();
            String stringValue = goods.getMin_order()+currentName+"起订, 1"+currentName;
            String conversionString = findOrderUnitBean(goods).getRate_number() + goods.getBase_units();
            helper.setText(R.id.tv_cvs,  stringValue + "=" + conversionString);

        } else {
            helper.setVisible(R.id.tv_cvs, false);
        }

        final TextView priceView = (TextView) helper.getView(R.id.tv_price);
        // This label is immediately replaced by setPriceAndUnit, which may show the cart or
        // container unit instead.
        helper.setText(R.id.tv_unit, "/"+goods.getBase_units());



        setPriceAndUnit(priceView, (TextView) helper.getView(R.id.tv_unit), goods);

        //enable inputview
        if("0".equals(goods.getMulti_id())){
            // A multi_id of "0" gets the inline quantity editor; other rows only get the add
            // button.
            helper.setVisible(R.id.tv_add, false);
            helper.setVisible(R.id.single_layout, true);

            final InputView inputView = helper.getView(R.id.input_view);
            inputView.setPlusBtnBackground(R.drawable.bg_add_new);
            // The tag holds the row's layout position at bind time.
            inputView.setTag(helper.getLayoutPosition());

            inputView.setFlag(3);

            // An empty cart_num shows a blank input rather than zero.
            if (StringUtils.isEmpty(goods.getCart_num())) {
                inputView.setNum("");
            } else {
                inputView.setNum(goods.getCart_num());
            }

            final String cartnum = goods.getCart_num();
            final int layoutpostion = helper.getLayoutPosition();

            // Shows the initial tip for the stored cart quantity.
            refreshTips(unitBean, cartnum, goods, helper, layoutpostion);

            // The edit item is built on each load, so it reflects the input text and cart unit at
            // that moment.
            inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    inputView.loadEditItem(buildEditItem(goods, inputView.getNum()));
                }
            });

            // Only an MPLGoodsList in obj is handled; anything else is ignored.
            inputView.setValueChanged(new InputView.ValueChangedListener(goods) {
                @Override
                public void onValueChanged(String number, final String cartUnit, String checkSum, final String dfPagePrice, Object obj) {
                    //获取action的bean
                    MPLGoodsList actionGoodsBean = (obj!=null && obj instanceof MPLGoodsList)?(MPLGoodsList)obj:null;
                    if(actionGoodsBean == null) return;

                    // Empty input counts as "0". dfPagePrice is parsed directly, so it must be
                    // numeric here.
                    String tempNumber =  StringUtils.isEmpty(number)?"0": number;
                    double oldCartNum =  StringUtils.isNumber(actionGoodsBean.getCart_num())? Double.valueOf(actionGoodsBean.getCart_num()) : 0;
                    double oldCartPrice =  StringUtils.isNumber(actionGoodsBean.getCart_price())? Double.valueOf(actionGoodsBean.getCart_price()) : 0;

                    // Nothing is written when both quantity and price are unchanged, which avoids
                    // redundant redraws and listener calls.
                    if(oldCartNum == Double.valueOf(tempNumber) && oldCartPrice == Double.valueOf(dfPagePrice)) return;
                    actionGoodsBean.setCart_num(tempNumber);
                    inputView.setNum(tempNumber);

                    String newTotalPrice = dfPagePrice;
                    // Each unit price is dfPagePrice × rate_number minus its discount; for example
                    // 2 × 12 − 3 gives 21.0. The cart unit's result becomes the displayed price,
                    // which otherwise stays dfPagePrice.
                    for(MultiUnitsBean tempUnitBean : actionGoodsBean.getUnits_list()){ //设置新的单位价格
                        String unit_discount = StringUtils.isNumber(tempUnitBean.getDiscount_price())?tempUnitBean.getDiscount_price():"0";
                        tempUnitBean.setWhole_price(String.valueOf(Double.valueOf(dfPagePrice)*Double.valueOf(tempUnitBean.getRate_number())-Double.valueOf(unit_discount)));

                        if(tempUnitBean.getUnits_type().equals(actionGoodsBean.getCart_units())) newTotalPrice = tempUnitBean.getWhole_price();
                    }

                    // A discount larger than the scaled price would give a negative price, so it
                    // is shown as 0.
                    if(Double.valueOf(newTotalPrice) < 0) newTotalPrice = "0";

                    // cart_price is written only when the new price differs from whole_price. If
                    // the price is changed back to whole_price, cart_price is cleared.
                    if(StringUtils.isNumber(dfPagePrice) && Double.valueOf(actionGoodsBean.getWhole_price()).doubleValue() != Double.valueOf(dfPagePrice).doubleValue())
                        actionGoodsBean.setCart_price(dfPagePrice);
                    else
                        actionGoodsBean.setCart_price(null);

                    // The new price is shown, then tips are rechecked with a fresh cart-unit
                    // lookup.
                    CharSequence finalPrice = CommonUtil.getSpanPrice(newTotalPrice,R.dimen.dimen_22_dip);
                    priceView.setText(finalPrice);
                    refreshTips(null, inputView.getNum(), (MPLGoodsList)obj, helper, helper.getLayoutPosition());

                }
            });
            // The jump request goes to the listener along with the input view, so the caller can
            // open its own editor.
            inputView.setJumpCallBack(new InputView.JumpCallBack() {
                @Override
                public void callback() {
                    if(listener != null) {
                        listener.adapterViewClicked(helper.getLayoutPosition(), inputView, goods);
                    }
                }
            });

            //多单位按钮的设置
            MultiUnitButton quickUnitButton = (MultiUnitButton) helper.getView(R.id.q_unit);
            quickUnitButton.setVisibility(View.VISIBLE);
            // The button receives every unit with the base unit name.
            quickUnitButton.setUnits(goods.getUnits_list(), goods.getBase_units());

            // Shows the chosen cart unit's name. When none is set, the order unit is written into
            // cart_units, so later lookups, tips and unit changes start from it.
            if (!StringUtils.isEmpty(goods.getCart_units())) {
                //显示当前选中的单位type
                if ("base_units".equals(goods.getCart_units())) {
                    quickUnitButton.setText(goods.getBase_units());
                } else if ("container_units".equals(goods.getCart_units())) {
                    quickUnitButton.setText(goods.getContainer_units());
                } else if ("middle_units".equals(goods.getCart_units())) {
                    quickUnitButton.setText(goods.getMiddle_units());
                }

            } else { //未选单位时使用订货单位
                if ("base_units".equals(goods.getOrder_units())){
                    quickUnitButton.setText(goods.getBase_units());
                    goods.setCart_units("base_units");
                }else if ("container_units".equals(goods.getOrder_units())){
                    quickUnitButton.setText(goods.getContainer_units());
                    goods.setCart_units("container_units");
                }else if ("middle_units".equals(goods.getOrder_units())){
                    quickUnitButton.setText(goods.getMiddle_units());
                    goods.setCart_units("middle_units");
                }
            }

            // Unit switching is offered only when the base and container names differ, more than
            // one unit exists, and the order unit is not container_units.
            if ((!goods.getBase_units().equals(goods.getContainer_units())) && goods.getUnits_list() != null && goods.getUnits_list().size() > 1 && !goods.getOrder_units().equals("container_units")) {
                quickUnitButton.setBackgroundProxy(R.drawable.btn_rect_orange_round);
                quickUnitButton.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitChanged(MultiUnitButton unitButton, String unitType) {

                        // The switch stores the new cart unit on the bean before the input, tips
                        // and price are recalculated from it.
                        switch (unitType) {
                            case "base_units":
                                unitButton.setText(goods.getBase_units());
                                goods.setCart_units("base_units");
                                break;
                            case "container_units":
                                unitButton.setText(goods.getContainer_units());
                                goods.setCart_units("container_units");
                                break;
                            case "middle_units":
                                unitButton.setText(goods.getMiddle_units());
                                goods.setCart_units("middle_units");
                                break;
                        }
                        String currentinputnumber = inputView.getNum();
                        // For double-sell goods whose new unit is the order unit, the input drops
                        // the remainder against min_order. With input 7, min_order 3 and a
                        // remainder of 1, it becomes "6.0"; in other cases it is kept.
                        String new_inputnumber = "1".equals(goods.getIs_double_sell()) && goods.getOrder_units().equals(unitType) && NumberUtils.remainder(NumberUtils.parseNumber(currentinputnumber).doubleValue(),NumberUtils.parseNumber(goods.getMin_order()).doubleValue())!=0?String.valueOf(NumberUtils.parseNumber(currentinputnumber).doubleValue() - NumberUtils.remainder(NumberUtils.parseNumber(currentinputnumber).doubleValue(),NumberUtils.parseNumber(goods.getMin_order()).doubleValue())) : currentinputnumber;
                        inputView.setNum(new_inputnumber);

                        // The tip is rechecked and the price and unit are redrawn for the newly
                        // stored cart unit.
                        refreshTips(null, inputView.getNum(), goods, helper, helper.getLayoutPosition());
                        setPriceAndUnit(priceView, (TextView) helper.getView(R.id.tv_unit), goods);

                    }
                });
            } else {
                // Non-switchable rows get no background and an empty click handler, so taps do
                // nothing.
                quickUnitButton.setNoBackground(null);
                quickUnitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }else{
            // Multi-spec rows use a skinned add button, hide the input and unit button, and send
            // taps to the listener with the row position.
            helper.setVisible(R.id.tv_add, true);

            helper.getView(R.id.tv_add).setBackground(SkinManager.getInstance().getSkinDrawable(mContext,R.drawable.bg_cart_new));
            helper.setVisible(R.id.single_layout, false);
            helper.setVisible(R.id.q_unit, false);
            helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.adapterViewClicked(helper.getLayoutPosition(),helper.getView(R.id.tv_add), goods);
                    }
                }
            });
        }
        // Stock text is cleared when available_number is empty, so a reused view shows no stale
        // value.
        if (!StringUtils.isEmpty(goods.getAvailable_number())) {
            helper.setText(R.id.stock_v, AppUtils.appContext.getString(R.string.kucun_tx2) + goods.getAvailable_number());
        } else {
            helper.setText(R.id.stock_v, "");
        }
    }

    /**
     * 判断是否显示换算
     */
    private boolean canShowConversionHint(MPLGoodsList goods){
        // False for an empty list or a base order unit. For middle_units it is true only when no
        // entry is container_units, and for any other order unit only when no entry is
        // middle_units. For example, order unit container with units [base, middle] gives false.
        boolean enable = false;
        if(CollectionUtils.isEmpty(goods.getUnits_list())) return false;

        //基本单位不显示换算
        if("base_units".equals(goods.getOrder_units())){
            enable = false;
        }else if("middle_units".equals(goods.getOrder_units())){
            boolean isSameUnit = false;
            for(MultiUnitsBean units : goods.getUnits_list()){
                if("container_units".equals(units.getUnits_type())){
                    isSameUnit = false;
                    break;
                }
                isSameUnit = true;
            }
            enable = isSameUnit;
        }else{
            boolean isSameUnit = false;
            for(MultiUnitsBean units : goods.getUnits_list()){
                if("middle_units".equals(units.getUnits_type())){
                    isSameUnit = false;
                    break;
                }
                isSameUnit = true;
            }
            enable = isSameUnit;
        }
        return enable;

    }
}
