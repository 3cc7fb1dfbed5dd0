/*
 * Converts locally synced goods and price rows into the models of the order-for-client screens: a
 * goods list row, the goods part and spec rows of the spec dialog, each price row's tiered prices,
 * and the unit list with its prices. fillOrder and the unit lists read the goods row that
 * fillGoods fills, so on a fresh row fillGoods must run first. Tiered prices go from a price row's
 * JSON through numberPrices, can be gathered per price id by buildNumberPriceMap, and are copied
 * onto cart spec rows by toCartNumberPrices.
 */
package com.rs.dhb.utils;

import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 代客下单：由本地同步的商品与价格行拼出商品列表的行、规格弹窗的商品与规格、价格行的阶梯价，以及各单位（基本、中、大单位）的价格
 */
public class CartModelBuilder {

    /** 商品的字段与它第一个价格行的价格；购物车单位先取下单单位 */
    public static void fillGoods(String clientId, BaseGoods g, MPLGoodsListResult.MPLGoodsList goods, List<BaseGoodsPrice> prices) {
        goods.setGoods_id(g.getGoods_id());
        goods.setGoods_name(g.getGoods_name());
        goods.setGoods_num(g.getGoods_num());
        goods.setGoods_picture(g.getGoods_picture());
        goods.setMulti_id(g.getMulti_id());
        goods.setKeywords(g.getKeywords());
        goods.setBrand_id(g.getBrand_id());
        goods.setCategory_id(g.getCategory_id());
        goods.setBase_units(g.getBase_units());
        goods.setMiddle_units(g.getMiddle_units());
        goods.setContainer_units(g.getContainer_units());
        goods.setBase2middle_unit_rate(g.getBase2middle_unit_rate());
        goods.setConversion_number(g.getConversion_number());
        goods.setMiddle_barcode(g.getMiddle_barcode());
        goods.setIs_double_sell(g.getIs_double_sell());
        goods.setOrder_units(g.getOrder_units());
        goods.setMin_order(g.getMin_order());
        // An empty order unit falls back to "base_units", so the cart always has a unit type:
        // "middle_units" stays as it is, while an empty value becomes "base_units".
        goods.setCart_units(StringUtils.isEmpty(g.getOrder_units()) ? "base_units" : g.getOrder_units());
        // Only the first price row whose goods_id matches is used; with no match the three prices
        // on goods stay as they were.
        for (BaseGoodsPrice price : prices) {
            if (g.getGoods_id().equals(price.getGoods_id())) {
                goods.setWhole_price(price.getWhole_price());
                goods.setMiddle_unit_whole_price(price.getMiddle_unit_whole_price());
                goods.setBig_unit_whole_price(price.getBig_unit_whole_price());
                break;
            }
        }
    }

    /** 规格弹窗的商品部分 */
    public static void fillOrder(String clientId, MPLGoodsListResult.MPLGoodsList goods, NOptionsResult.GoodsOrder order, List<BaseGoodsPrice> prices) {
        order.setGoods_id(goods.getGoods_id());
        order.setGoods_name(goods.getGoods_name());
        order.setGoods_num(goods.getGoods_num());
        order.setGoods_picture(goods.getGoods_picture());
        order.setMulti_id(goods.getMulti_id());
        order.setBase_units(goods.getBase_units());
        order.setMiddle_units(goods.getMiddle_units());
        order.setContainer_units(goods.getContainer_units());
        order.setBase2middle_unit_rate(goods.getBase2middle_unit_rate());
        order.setConversion_number(goods.getConversion_number());
        order.setMiddle_barcode(goods.getMiddle_barcode());
        order.setIs_double_sell(goods.getIs_double_sell());
        order.setOrder_units(goods.getOrder_units());
        order.setMin_order(goods.getMin_order());
        // This price comes from the goods row, which fillGoods took from its first matching price
        // row.
        order.setWhole_price(goods.getWhole_price());
        // More than one price row means the goods has specs: 3 rows give options "T" and
        // price_count "3", one row gives "F" and "1".
        order.setOptions(prices.size() > 1 ? "T" : "F");
        order.setPrice_count(String.valueOf(prices.size()));
    }

    /** 一个价格行的规格：价格与条码 */
    public static void fillOption(BaseGoodsPrice price, NOptionsResult.GoodsOrder order, NOptionsResult.NOptions option) {
        option.setPrice_id(price.getPrice_id());
        option.setOptions_barcode(price.getOptions_barcode());
        option.setWhole_price(price.getWhole_price());
        option.setMiddle_unit_whole_price(price.getMiddle_unit_whole_price());
        option.setBig_unit_whole_price(price.getBig_unit_whole_price());
    }

    /** 各价格行的阶梯价：price_id → 该行的各档 */
    public static Map<String, List<NOptionsResult.NumberPrice>> buildNumberPriceMap(List<BaseGoodsPrice> numberPriceGoodses) {
        Map<String, List<NOptionsResult.NumberPrice>> totalNumberPriceList = new HashMap<>();
        for (BaseGoodsPrice basePrice : numberPriceGoodses) {
            // Keyed by price_id; a later row with the same price_id replaces the earlier row's
            // list.
            totalNumberPriceList.put(basePrice.getPrice_id(), numberPrices(basePrice));
        }
        // No rows give null, not an empty map, so callers must check for null.
        if (totalNumberPriceList.isEmpty()) return null;
        return totalNumberPriceList;
    }

    /** 一个价格行的阶梯价：按起始数量升序的各档，前一档止于后一档起始数量减 1 */
    public static List<NOptionsResult.NumberPrice> numberPrices(BaseGoodsPrice basePrice) {
        // 将json格式的求解析为对象
        Map<String, String> numberPriceMap = JsonUtils.parseStringMap(basePrice.getNumber_price());
        List<NOptionsResult.NumberPrice> numberPriceList = new ArrayList<>();

        // Each JSON key is a start quantity and its value the price for that tier; the map's order
        // does not matter because the list is sorted next.
        for (String key : numberPriceMap.keySet()) {
            NOptionsResult.NumberPrice numberPrice = new NOptionsResult.NumberPrice();
            numberPrice.setStart(key);
            numberPrice.setPrice(numberPriceMap.get(key));
            numberPriceList.add(numberPrice);
        }
        Collections.sort(numberPriceList, new Comparator<NOptionsResult.NumberPrice>() {

            @Override
            public int compare(NOptionsResult.NumberPrice np1, NOptionsResult.NumberPrice np2) {
                // Starts compare as numbers, so "10" sorts after "9", which a string compare would
                // put the other way round.
                double start1 = Double.valueOf(np1.getStart());
                double start2 = Double.valueOf(np2.getStart());
                if (start1 > start2) {
                    return 1;
                } else if (start1 < start2) {
                    return -1;
                }
                return 0;
            }
        });
        // 识别采购各批次阶梯价
        if (!CollectionUtils.isEmpty(numberPriceList)) {
            if (numberPriceList.size() > 1 && numberPriceList.get(1) != null) {
                double start = Double.valueOf(numberPriceList.get(1).getStart());
                numberPriceList.get(0).setEnd(String.valueOf(start - 1));
            }
            if (numberPriceList.size() > 2 && numberPriceList.get(2) != null) {
                double start = Double.valueOf(numberPriceList.get(2).getStart());
                numberPriceList.get(1).setEnd(String.valueOf(start - 1));
            }
            if (numberPriceList.size() > 3 && numberPriceList.get(3) != null) {
                double start = NumberUtils.parseDouble(numberPriceList.get(3).getStart());
                numberPriceList.get(2).setEnd(String.valueOf(start - 1));
            }

            if (numberPriceList.size() > 4 && numberPriceList.get(4) != null) {
                double start = NumberUtils.parseDouble(numberPriceList.get(4).getStart());
                numberPriceList.get(3).setEnd(String.valueOf(start - 1));
            }
        }
        return numberPriceList;
    }

    /** 阶梯价放到购物车的规格行上 */
    public static List<MCartOfflineOptionsModel.NumberPrice> toCartNumberPrices(List<NOptionsResult.NumberPrice> numberPrices) {
        // Keeps the order and copies start, end and price one to one; an empty input gives an
        // empty list.
        List<MCartOfflineOptionsModel.NumberPrice> cartPrices = new ArrayList<>();
        for (NOptionsResult.NumberPrice np : numberPrices) {
            MCartOfflineOptionsModel.NumberPrice cartPrice = new MCartOfflineOptionsModel.NumberPrice();
            cartPrice.setStart(np.getStart());
            cartPrice.setEnd(np.getEnd());
            cartPrice.setPrice(np.getPrice());
            cartPrices.add(cartPrice);
        }
        return cartPrices;
    }

    /**
     * Unit list priced by the goods row's own three prices.
     */
    public static List<MultiUnitsBean> buildGoodsUnitsList(MPLGoodsListResult.MPLGoodsList goods) {
        return unitsList(goods, goods.getWhole_price(), goods.getMiddle_unit_whole_price(), goods.getBig_unit_whole_price());
    }

    /**
     * Same unit names and rates as buildGoodsUnitsList, but priced by the chosen spec option's
     * three prices.
     */
    public static List<MultiUnitsBean> buildUnitsList(MPLGoodsListResult.MPLGoodsList goods, NOptionsResult.NOptions option) {
        return unitsList(goods, option.getWhole_price(), option.getMiddle_unit_whole_price(), option.getBig_unit_whole_price());
    }

    /** 商品有名称的各单位：基本单位比率 1，中单位按 base2middle_unit_rate，大单位按 conversion_number */
    private static List<MultiUnitsBean> unitsList(MPLGoodsListResult.MPLGoodsList goods, String basePrice, String middlePrice, String bigPrice) {
        // Example: base "pc", middle "box" with rate "6" and no container name give two entries,
        // base at rate "1" and middle at rate "6".
        List<MultiUnitsBean> units = new ArrayList<>();
        addUnit(units, "base_units", goods.getBase_units(), "1", basePrice);
        addUnit(units, "middle_units", goods.getMiddle_units(), goods.getBase2middle_unit_rate(), middlePrice);
        addUnit(units, "container_units", goods.getContainer_units(), goods.getConversion_number(), bigPrice);
        return units;
    }

    private static void addUnit(List<MultiUnitsBean> units, String type, String name, String rate, String price) {
        // A unit with no name is left out, so the list holds up to three entries in base, middle,
        // container order, and none if every name is empty.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        MultiUnitsBean unit = new MultiUnitsBean();
        unit.setUnits_type(type);
        unit.setUnits_name(name);
        unit.setRate_number(rate);
        unit.setWhole_price(price);
        units.add(unit);
    }
}
