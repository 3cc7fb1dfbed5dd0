/*
 * Holds one goods option's ordering state as strings (number, units, min order, limit, stock) and
 * turns them into plus and minus steps, adjustments and validation messages. add and batchAdd go
 * through realAdd and then verifyNum, which checks the new number against stock and purchase
 * limits. minus and adjustOptionNumber reuse the same min-order and double-sell rules. Quantities
 * are converted to base units by multiplying by the rate of the matching units_list entry, then
 * compared with getMaxInputNum, the smaller of the stock cap and the limit cap. Results depend on
 * the static MOrderValetActivity.isValetOrder and on ConfigHelper.isNotControlMinOrder(), and
 * subclasses supply the promotion id and type used for the cart lookup.
 */
package com.rs.dhb.goods.model;

import android.text.TextUtils;

import com.rs.dhb.R;
import com.rs.dhb.goods.pricing.UnitsHelper;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.rs.dhb.utils.MathUtil;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.order.activity.MOrderValetActivity;

/**
 * 类描述：商品多规格基类
 */

public abstract class AbsGoodsOptionModel {
    /**
     * Only the value "N" lets the stock field cap the quantity, see getMaxStock.
     */
    private String inventory_control;
    private String order_units;
    private String multi_id;
    private String units;
    private String limit_units;
    private String limit_order;
    private String price_id;
    private String is_double_sell;
    private String min_order;
    private String is_out_of_stock;
    private String stock;
    private String goods_id;
    /**
     * Each entry pairs a units_type key with a rate_number to base units; the first entry is the
     * fallback whenever no type matches.
     */
    private List<MultiUnitsBean> units_list;
    private String options_id;
    private String base_units;
    private String middle_units;
    private String container_units;
    /**
     * Current quantity text, expressed in the unit returned by getUnits, not necessarily in base
     * units.
     */
    private String number;

    /**
     * Snaps a quantity only for base-unit orders: first caps it via getAddMaxNum, then for double
     * sell rounds it down to a multiple of minOrder, then raises it to minOrder. With minOrder 3
     * and double sell, 10 becomes 9, while 2 is rounded to 0 and then raised to 3. The cap check
     * reads the stored number through getBaseUnitNum(), not the argument.
     */
    private double commonHandlerAdjustOptionNumber(double inputNumAfterCalculator) {
        double curNum = inputNumAfterCalculator;
        if (isBaseUnitsOrder()) {//最小单位商品
            //最小单位
            double minOrder = parseNumber(getMin_order());
            if (notControlMinOrder()) {
                minOrder = 1;
            }
            //判断当前的数量是否能加，如果传入的数量大于系统规定的最大库存或者限购，强制将数量设置为规定的最大值
            if (getBaseUnitNum() > getMaxInputNum()) {
                curNum = parseNumber(getAddMaxNum());
            }
            if ("1".equals(getIs_double_sell())) { //双数购买
                double mod = NumberUtils.remainder(curNum, minOrder);
                if (mod != 0) {//数量不是起订量的整数倍
                    curNum = NumberUtils.subtract2(curNum, mod);//减去余数
                }
            }
            if (curNum < minOrder) {//最小限购量
                curNum = minOrder;
            }
        }
        return curNum;
    }

    /**
     * Converts limit_order, given in limit_units, into base units, e.g. a limit of 2 in a unit
     * with rate 12 gives 24.
     */
    private double getBaseLimitNumber() {
        MultiUnitsBean multiUnitsBean = getUnitsBeanBygetLimitUnit();
        double rateNumber = parseNumber(multiUnitsBean.getRate_number());
        double baseLimit = parseNumber(getLimit_order());
        return NumberUtils.multiply2(baseLimit, rateNumber);
    }

    private double getMaxLimit() {
        // Without a limit this returns the same 99,999,999 value getMaxStock uses, so
        // getMaxInputNum falls to the stock cap.
        return isLimitByOption() ? getBaseLimitNumber() : 9.9999999E07;
    }

    private double getMaxStock() {
        // Stock caps input only when inventory_control is "N" and the stock string passes the
        // StringUtils.isNumeric check; every other case uses the same 99,999,999 sentinel, so stock never blocks.
        return "N".equals(getInventory_control()) && StringUtils.isNumeric(getStock()) ? NumberUtils.parseDouble(getStock()) : 9.9999999E07;
    }

    /**
     * Rate of the entry matching getUnits(); on an empty list getUnitsBeanByUnit returns null, and
     * the exception from calling it is caught, leaving the rate at 1.
     */
    private double getRateNumber() {
        double rate = 1;
        try {
            MultiUnitsBean multiUnitsBean = getUnitsBeanByUnit();//经营单位
            rate = NumberUtils.parseDouble(multiUnitsBean.getRate_number());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }

    /**
     * An empty string means the quantity is allowed. The stock message wins only when stock is the
     * tighter cap: with stock 10 and limit 24, 12 base units gives the stock message, while with
     * stock 30 and limit 24, 25 base units gives the limit message.
     */
    private String getStockAndLimitErrorMsg(double num) {
        String msg = "";
        double baseUnitNum = getBaseUnitNum(num);
        double maxStock = getMaxStock();
        double maxLimit = getMaxLimit();
        if (baseUnitNum > maxStock && maxStock <= maxLimit) {
            msg = AppUtils.appContext
                    .getString(R.string.kucunbuzu_qn7);
        } else if (baseUnitNum > maxLimit) {
            msg = AppUtils.appContext
                    .getString(R.string.string_exceed_limit);
        }
        return msg;
    }

    /**
     * Matches units_type against limit_units and falls back to the first entry, so the list must
     * not be empty here.
     */
    private MultiUnitsBean getUnitsBeanBygetLimitUnit() {
        MultiUnitsBean stockUnitBean = getUnits_list().get(0);//默认为最小单位
        for (MultiUnitsBean items : getUnits_list()) {
            if (items.getUnits_type().equals(getLimit_units())) {
                stockUnitBean = items;
                break;
            }
        }
        return stockUnitBean;
    }

    /**
     * Outside valet ordering getOrder_units is "base_units", so this is true when the resolved
     * unit is the base unit.
     */
    private boolean isBaseUnitsOrder() {
        return getUnits().equals(getOrder_units());
    }

    private boolean isLimitByOption() {
        // For multi-option goods the limit is dropped while ConfigHelper.isNotControlMinOrder() holds, the same flag that
        // notControlMinOrder uses; single-option goods are limited whenever limit_order is
        // non-zero.
        return isMultiple() ? !ConfigHelper.isNotControlMinOrder() && parseNumber(getLimit_order()) != 0 : parseNumber(getLimit_order()) != 0;
    }

    private boolean notControlMinOrder() {
        //多规格并且取消起订量
        return isMultiple() && ConfigHelper.isNotControlMinOrder();
    }

    private double parseNumber(String s) {
        return NumberUtils.parseDouble(s);
    }

    /**
     * On a failed check the old text is returned unchanged; on success the verified number is
     * turned into text by string concatenation.
     */
    private String perfromAdd(String lastNum, boolean hasToast) {
        double realNum = realAdd(lastNum);
        AddResult addResult = verifyNum(realNum);
        if (addResult.isAddSuccess()) {
            lastNum = addResult.getNum() + "";
        } else if (hasToast) {
            ToastUtil.showToast(addResult.getErrorMsg());
        }
        return lastNum;
    }

    /**
     * With minOrder 3, an amount of 0 jumps straight to 3; from 3 it becomes 6 under double sell,
     * otherwise 4. Non-base-unit orders always add exactly 1.
     */
    private double realAdd(String lastNum) {
        double realNum;
        double lastN = parseNumber(lastNum);
        double minOrder = parseNumber(getMin_order());
        if (notControlMinOrder()) {//取消起订量后强制起订量为1
            minOrder = 1;
        }
        if (isBaseUnitsOrder()) {//最小单位商品
            if (lastN < minOrder) {//不足起订量时直接加到起订量
                realNum = minOrder;
            } else if ("1".equals(getIs_double_sell()) && minOrder > 0) { //双数购买
                realNum = NumberUtils.add2(lastN, minOrder);
            } else {
                realNum = NumberUtils.add2(lastN, 1);
            }
        } else {
            realNum = NumberUtils.add2(lastN, 1);
        }
        return realNum;
    }

    /**
     * A failed result carries 0 and the message, so callers must check isAddSuccess before using
     * the number.
     */
    private AddResult verifyNum(double realNum) {
        String errMsg = getStockAndLimitErrorMsg(realNum);
        if (TextUtils.isEmpty(errMsg)) {//验证数量合理性
            return new AddResult(realNum, null, true);//能加
        }
        return new AddResult(0, errMsg, false);//不能加，并提示不能加的原因
    }

    /**
     * Same step as batchAdd but shows the rejection reason as a toast.
     */
    public String add(String currentOptionText) {
        return perfromAdd(currentOptionText, true);
    }

    /**
     * 调整数字(比如双数购买时需要调整)
     */
    public void adjustOptionNumber() {
        // Only positive amounts are adjusted, so 0 is left as entered rather than being raised to
        // the minimum order.
        double inputNumAfterCalculator = parseNumber(getNumber());
        if (inputNumAfterCalculator > 0) {
            setNumber(commonHandlerAdjustOptionNumber(inputNumAfterCalculator) + "");
        }
    }

    /**
     * Silent variant of add: a rejected step leaves the text unchanged without a toast.
     */
    public String batchAdd(String currentOptionText) {
        return perfromAdd(currentOptionText, false);
    }

    /**
     * 是否存在当前单位
     *
     * @param curUnits 当前单位
     * @return 存在 true
     */
    public boolean existUnits(String curUnits) {
        // Compares units_type keys exactly; an empty list yields false.
        for (MultiUnitsBean items : getUnits_list()) {
            if (items.getUnits_type().equals(curUnits)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 禁止下一次加1
     *
     * @param originNum 原数量
     */
    public boolean forbidAdd(String originNum) {
        // True once the base quantity has already reached the cap, so a further add step would
        // exceed it.
        double baseUnitNum = getBaseUnitNum(parseNumber(originNum));
        return baseUnitNum >= getMaxInputNum();
    }

    /**
     * UI上显示的添加的最大值
     *
     * @return 输入框最大需要添加的值
     */
    public String getAddMaxNum() {
        // Turns the base-unit cap back into the current unit: a cap of 24 with rate 12 gives 2.
        // With no stock or limit cap this is the large 99,999,999 value divided by the rate.
        return CommonUtil.roundBySystemNoZeroEnd(MathUtil.calculate(getMaxInputNum(), getRateNumber(), "divide") + "");
    }

    /**
     * 获取换算成最小单位的数量
     *
     * @return 最小单位的数量
     */
    public double getBaseUnitNum() {
        double num;
        // The stored number times the unit rate, e.g. 3 of a rate-12 unit gives 36 base units.
        double inputNum = parseNumber(getNumber());
        double rate = getRateNumber();
        num = NumberUtils.multiply2(inputNum, rate);
        return num;
    }

    public String getBase_units() {
        return base_units;
    }

    /**
     * 缓存的数量
     * @return 缓存的数量
     */
    public String getCacheCartNumber() {
        // A matching cart entry overrides the field's own number.
        String number = getNumber();
        CartShowResult.CartShowBean cartShowBean = getCartBeanByCache();
        if (cartShowBean != null) {
            number = cartShowBean.quantity;
        }
        return number;
    }

    /**
     * 获取缓存里面的数量单位
     *
     * @return 数量单位，base_units,middle_units,container_units
     */
    public String getCacheCartUnits() {
        // A matching cart entry overrides the option's order unit.
        String units = getOrder_units();
        CartShowResult.CartShowBean cartShowBean = getCartBeanByCache();
        if (cartShowBean != null) {
            units = cartShowBean.units;
        }
        return units;
    }

    public CartShowResult.CartShowBean getCartBeanByCache() {
        // Builds the cart key from price_id plus a default promotion made from the subclass's
        // promotion id and type, then looks up by goods_id; the callers above treat null as not in
        // the cart.
        GoodsItem.GoodsPromotion goodsPromotion = new GoodsItem.GoodsPromotion();
        goodsPromotion.setDefault_promotion(GoodsItem.DefaultPromotion.getInstance(getPromotionId(), getPromotionType()));//促销商品类，获取默认在购物车的
        String curPriceId = CartManager.buildDefaultPromotionKey(getPrice_id(), goodsPromotion);
        return CartManager.getCartBean(getGoods_id(), curPriceId);
    }

    public String getContainer_units() {
        return container_units;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getInventory_control() {
        return inventory_control == null ? "" : inventory_control;
    }

    public String getIs_double_sell() {
        return is_double_sell == null ? "" : is_double_sell;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock == null ? "" : is_out_of_stock;
    }

    public String getLimit_order() {
        // Writes the rounded value back into the field, so every later read sees the normalized
        // form.
        if (StringUtils.isNumeric(limit_order)) {
            limit_order = CommonUtil.roundBySystemNoZeroEnd(limit_order, 0);
        }
        return limit_order == null ? "" : limit_order;
    }

    public String getLimit_units() {
        return limit_units == null ? "" : limit_units;
    }

    public double getMaxInputNum() {
        // With stock 50 and a base limit of 24, input is capped at 24.
        return Math.min(getMaxStock(), getMaxLimit());
    }

    public String getMiddle_units() {
        return middle_units;
    }

    public String getMin_order() {
        // Outside valet ordering (MOrderValetActivity.isValetOrder false) the minimum order is always "0",
        // and getOrder_units below always reports base_units, so the min-order and double-sell
        // rules relate to that mode.
        if (MOrderValetActivity.isValetOrder) {
            // As with limit_order, the rounded value replaces the stored field.
            if (StringUtils.isNumeric(min_order)) {
                min_order = CommonUtil.roundBySystemNoZeroEnd(min_order, 0);
            }
            return min_order;
        }
        return "0";
    }

    public String getMulti_id() {
        // A missing multi_id reads as "0", which isMultiple treats as a single-option item.
        return multi_id == null ? "0" : multi_id;
    }

    public String getNumber() {
        return number;
    }

    public String getOptionErrorMsg() {
        return getOptionErrorMsg(getNumber());
    }

    public String getOptions_id() {
        return options_id;
    }

    public String getOrderTips() {
        // Combines the minimum order, its unit name and a double-sell or minimum-order phrase,
        // then appends the limit part only when limit_order is non-zero.
        String tips = "" + getMin_order() + getUnitName(getOrder_units()) + (("1").equals(getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
        if (NumberUtils.parseDouble(getLimit_order()) != 0) {
            tips = tips + " | 限购" + getLimit_order() + getUnitName(getLimit_units());
        }
        return tips;
    }

    public String getOrder_units() {
        return MOrderValetActivity.isValetOrder ? order_units : "base_units";
    }

    public String getPrice_id() {
        return price_id;
    }

    public String getStock() {
        return stock == null ? "" : stock;
    }

    public String getUnitName(String curUnit) {
        if (StringUtils.isBlank(curUnit)) {
            // Blank keys map to the base unit name, and any key other than base or middle maps to
            // container_units.
            return base_units;
        }
        return "base_units".equals(curUnit) ? base_units : ("middle_units".equals(curUnit) ? middle_units : container_units);
    }

    public String getUnits() {
        return UnitsHelper.resolveUnitForList(units, order_units, units_list);
    }

    public MultiUnitsBean getUnitsBeanByUnit() {
        // Returns null for an empty list; otherwise falls back to the first entry when no
        // units_type matches getUnits().
        if (getUnits_list() == null || getUnits_list().size() == 0) {
            return null;
        }
        MultiUnitsBean stockUnitBean = getUnits_list().get(0);//默认为最小单位
        for (MultiUnitsBean items : getUnits_list()) {
            if (items.getUnits_type().equals(getUnits())) {
                stockUnitBean = items;
                break;
            }
        }
        return stockUnitBean;
    }

    public List<MultiUnitsBean> getUnits_list() {
        // A null field yields a new empty list each call, so anything added to it is not kept.
        return units_list == null ? new ArrayList<>() : units_list;
    }

    public boolean isMultiple() {
        return !"0".equals(getMulti_id());
    }

    public boolean isShowUnitsChangeView() {
        // Shows unit switching when there are several units, or a single unit that is not the base
        // unit.
        return getUnits_list().size() > 1 || (getUnits_list().size() == 1 && !getUnits_list().get(0).getUnits_type().equals("base_units")
        );
    }

    /**
     * Steps a quantity down for base-unit orders: above the cap it is snapped via
     * commonHandlerAdjustOptionNumber; at or below the minimum it drops to 0, except in
     * multi-option goods with minimum order turned off, where it drops by 1; under double sell it
     * drops by minOrder, otherwise by 1. With minOrder 3 and double sell, 6 becomes 3 and 3
     * becomes 0.
     */
    public String minus(String currentOptionText) {
        double lastN = 0;
        double currentText = 0;
        double lastNum = parseNumber(currentOptionText);
        double minOrder = parseNumber(getMin_order());
        if (notControlMinOrder()) {//取消起订量后强制起订量为1
            minOrder = 1;
        }
        if (isBaseUnitsOrder()) {//最小单位商品
            if (getBaseUnitNum(lastNum) > getMaxInputNum()) {
                lastN = commonHandlerAdjustOptionNumber(lastNum);
            } else {
                if (lastNum <= minOrder) {
                    if (!notControlMinOrder()) {//不超过起订量时清零
                        lastN = currentText;
                    } else {//只在多规格并且取消起订量的场景下生效
                        lastN = NumberUtils.subtract2(lastNum, 1);
                    }
                } else {
                    if ("1".equals(getIs_double_sell()) && minOrder > 0) { //双数购买
                        lastN = NumberUtils.subtract2(lastNum, minOrder);//减去起订量
                    } else {
                        if (lastNum > 1) {
                            lastN = NumberUtils.subtract2(lastNum, 1);
                        } else {
                            lastN = currentText;
                        }
                    }
                }
            }
        } else {
            // Non-base-unit orders step by 1 and go to 0 from 1 or below.
            if (lastNum > 1) {
                lastN = NumberUtils.subtract2(lastNum, 1);
            } else {
                lastN = currentText;
            }
        }

        // Negative results are clamped to 0, and the value is returned as text like "3.0".
        return (lastN < currentText ? currentText : lastN) + "";
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public void setContainer_units(String container_units) {
        this.container_units = container_units;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setInventory_control(String inventory_control) {
        this.inventory_control = inventory_control;
    }

    public void setIs_double_sell(String is_double_sell) {
        this.is_double_sell = is_double_sell;
    }

    public void setIs_out_of_stock(String is_out_of_stock) {
        this.is_out_of_stock = is_out_of_stock;
    }

    public void setLimit_order(String limit_order) {
        this.limit_order = limit_order;
    }

    public void setLimit_units(String limit_units) {
        this.limit_units = limit_units;
    }

    public void setMiddle_units(String middle_units) {
        this.middle_units = middle_units;
    }

    public void setMin_order(String min_order) {
        this.min_order = min_order;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setUnits_list(List<MultiUnitsBean> units_list) {
        this.units_list = units_list;
    }

    public boolean stockEmpty() {
        String is_out_of_stockStr = getIs_out_of_stock();
        // Only the exact value "T" counts as out of stock.
        return !TextUtils.isEmpty(is_out_of_stockStr) && is_out_of_stockStr.equals("T");
    }

    /**
     * Checks run in order and stop at the first failure: zero input is accepted, then the
     * min-order check, then the double-sell multiple check, then stock and limit. With minOrder 3
     * and double sell, 7 fails with the double-number message.
     */
    private String getOptionErrorMsg(String number) {
        String msg = "";
        // Non-numeric or blank text gets no message at all.
        if (StringUtils.isNumeric(number) && !StringUtils.isBlank(number)) {
            if (Double.parseDouble(number) == 0) {//输入0
                return msg;
            }
            double curNumTxt = parseNumber(number);
            boolean greaterThanMaxLimit;
            //最小单位
            double minOrder = parseNumber(getMin_order());
            if (notControlMinOrder()) {//取消起订量后忽略起订量,只在多规格下生效
                //只检查是否超过库存
                greaterThanMaxLimit = (getBaseUnitNum(curNumTxt) > getMaxStock());
                if (greaterThanMaxLimit) {
                    msg = AppUtils.appContext.getString(R.string.kucunbuzu_qn7);
                }
                return msg;
            } else {
                if (isBaseUnitsOrder()) {//最小单位商品
                    boolean startOrderAmoutLessE = !(curNumTxt < minOrder);//大于等于
                    if (!startOrderAmoutLessE) {
                        msg = AppUtils.appContext
                                .getString(R.string.qidingliang_nzs);
                        return msg;
                    }

                    boolean isDoubleOrderAndOdd = true;//为false时表示双数购买但数量不是起订量的整数倍
                    if ("1".equals(getIs_double_sell())) {//控制双数购买
                        isDoubleOrderAndOdd = NumberUtils.remainder(curNumTxt, minOrder) == 0;
                    }
                    if (!isDoubleOrderAndOdd) {
                        msg = AppUtils.appContext.getString(R
                                .string.goods_need_double_num, minOrder + "");
                        return msg;
                    }
                }
            }
            msg = getStockAndLimitErrorMsg(curNumTxt);
        }
        return msg;
    }

    /**
     * Same conversion as getBaseUnitNum() but for a given amount rather than the stored number.
     */
    public double getBaseUnitNum(double inputNum) {
        double num;
        double rate = getRateNumber();
        num = NumberUtils.multiply2(inputNum, rate);
        return num;
    }

    /**
     * 促销ID
     */
    public abstract String getPromotionId();

    /**
     * 促销类型
     */
    public abstract String getPromotionType();
}
