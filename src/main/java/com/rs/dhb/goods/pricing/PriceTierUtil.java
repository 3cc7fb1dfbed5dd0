/*
 * Picks the price to show for a goods item from its quantity tiers. computeTierPrices reads the
 * cart quantity for the item's default promotion key from CartManager and passes it to two
 * methods. findTierPrice converts the quantity into base units and returns the matching tier's
 * price scaled to the chosen unit. rangeSuffix adds a starting-from suffix while that quantity is
 * empty or zero. With no tiers, or when parsing fails, the caller's default price and an empty
 * suffix come back.
 */
package com.rs.dhb.goods.pricing;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.cart.CartManager;
import com.rs.dhb.goods.model.CartShowResult.CartShowBean;

import java.util.List;

/**
 * 阶梯价格计算工具
 */
public class PriceTierUtil {
    /**
     * 阶梯后缀符号
     *
     * @param startNum
     * @return
     */
    public static String rangeSuffix(String startNum, List<NumberPrice> number_price) {
        // In computeTierPrices, startNum is the cart quantity, so the " 起" suffix appears only
        // while the cart holds none of the item and tiers exist.
        String suffix = "";
        try {
            if (null != number_price && number_price.size() > 0) {
                suffix = StringUtils.isEmptyOrZero(startNum) ? " 起" : suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suffix;
    }

    /**
     * 通过输入数量获取阶梯价格
     * @param need2showPrice
     * @param number2Sum
     * @param numPriceList
     * @param units_type 单位
     * @param conversion_number
     * @param base2middle_unit_rate
     * @return
     */
    public static String findTierPrice(String need2showPrice, String number2Sum, List<NumberPrice> numPriceList, String units_type, String conversion_number, String base2middle_unit_rate) {
        try {
            // An empty or zero quantity keeps the default price.
            if (!StringUtils.isEmptyOrZero(number2Sum)) {
                if (null != numPriceList && numPriceList.size() > 0) { // 必须是有阶梯价格才可以进行赋值替换展示
                    double number2SumD = Double.parseDouble(number2Sum);
                    for (NumberPrice tempPrice : numPriceList) {
                        // 阶梯起始
                        double startNum = StringUtils.isEmpty(tempPrice.getStart()) ? 0 : Double.valueOf(tempPrice.getStart());
                        // 阶梯结尾
                        double endNum = StringUtils.isEmpty(tempPrice.getEnd()) ? Double.MAX_VALUE : Double.valueOf(tempPrice.getEnd());
                        // The unit factor is the container conversion number or the middle-unit
                        // rate when it is numeric, and 1 otherwise, which treats the quantity as
                        // base units.
                        double xishu = 1;
                        if ("container_units".equals(units_type) && StringUtils.isNumeric(conversion_number)) {
                            xishu = Double.valueOf(conversion_number);
                        } else if ("middle_units".equals(units_type) && StringUtils.isNumeric(base2middle_unit_rate)) {
                            xishu = Double.valueOf(base2middle_unit_rate);
                        }
                        double totalNum = xishu * number2SumD;
                        // Bounds are inclusive and the first matching tier wins. Example: quantity
                        // "2" in container units with conversion "12" gives 24, and a tier from 10
                        // to 50 priced "3.5" returns "42.0".
                        if (totalNum >= startNum && totalNum <= endNum) {
                            // 如果在区间段内，那么给需要展示的价格赋值
                            need2showPrice = String.valueOf(Double.parseDouble(tempPrice.getPrice()) * xishu);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric quantity, bound or price lands here, and the default price is
            // returned.
            e.printStackTrace();
        }
        return need2showPrice;
    }

    /**
     * 根据购物车数量读取阶梯价格
     * @param need2showPrice 默认值
     * @param units_type 单位
     * @return
     */
    public static String[] computeTierPrices(GoodsItem goodsBean, String need2showPrice, String units_type) {
        // Index 0 holds the price text and index 1 the suffix.
        String[] arr = new String[2];
        String promotionKey = CartManager.buildDefaultPromotionKey(goodsBean.getPrice_id(), goodsBean.getGoodsPromotion());
        CartShowBean cartBean = CartManager.getCartBean(goodsBean.getGoods_id(), promotionKey);
        // No cart entry counts as quantity "0", which keeps the default price and, when tiers
        // exist, gives the suffix.
        String number2Sum = cartBean != null ? cartBean.quantity : "0";
        arr[0] = findTierPrice(need2showPrice, number2Sum, goodsBean.getNumber_price(), units_type,
                goodsBean.getConversion_number(), goodsBean.getBase2middle_unit_rate());
        arr[1] = rangeSuffix(number2Sum, goodsBean.getNumber_price());
        return arr;
    }
}
