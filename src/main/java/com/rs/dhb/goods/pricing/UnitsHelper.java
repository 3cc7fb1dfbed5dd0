/*
 * Converts quantities between unit types and chooses which unit a goods list row should show.
 * resolveUnitForList checks that the current unit appears in the item's unit data. If it does,
 * nextUnitType moves it one step toward the configured target unit. formatConvertedQuantity
 * divides a base-unit quantity by the rate of the chosen unit.
 */
package com.rs.dhb.goods.pricing;

import android.text.TextUtils;

import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.List;

/**
 * 多单位帮助类
 */
public class UnitsHelper {

	 /**
	  * 依据配置确定下一个单位
	 * @param nowType 当前单位
	 * @param base2middle 目标单位类型
	 * @return
	 */
	private static String nextUnitType(String nowType, String base2middle) {
		try{
			// The only steps taken are base to middle, middle to container, and base to container;
			// any other pair, or a null argument caught below, keeps nowType.
			if (nowType.equals("base_units") && base2middle.equals("middle_units")) {
				nowType  = "middle_units";
			}else if (nowType.equals("middle_units")&& base2middle.equals("container_units")) {
				nowType = "container_units";
			} else if (nowType.equals("base_units")&& base2middle.equals("container_units")) {
				nowType = "container_units";
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowType;
	}

	/**
	 * 根据中间单位和箱单位的换算率转化数量，显示准确的数量。
	 */
	public static String formatConvertedQuantity(String key,
			String middleUnitRate, String containerUnitRate, String quantity) {
		double xishu;
		switch (key) {
		case "middle_units":
			xishu = NumberUtils.parseDouble(middleUnitRate);
			break;
		case "container_units":
			xishu = NumberUtils.parseDouble(containerUnitRate);
			break;
		default:
			xishu = 1;
			break;
		}
		
		if("base_units".equals(key)){
			return CommonUtil.roundBySystemNoZeroEnd(quantity);
		}else {
			// Example: key middle_units with rate "6" and quantity "24" gives 4 before rounding;
			// the value is cast to float before formatting.
			return CommonUtil.roundBySystemNoZeroEnd("" + (float) (NumberUtils.parseDouble(quantity) / xishu));
		}
	}


	/**
	 * 转化列表显示的多单位
	 */
	public static String resolveUnitForList(String units_type,
			String middleUnitT, List<MultiUnitsBean> units_data) {
		if (TextUtils.isEmpty(units_type)) {
			return units_type ;
		}

		// 无多单位数据时直接返回
		if (null == units_data || units_data.size()==0) {
			return units_type;
		}

		boolean contains = containsUnitType(units_type, units_data);
		// A unit type missing from the unit data is replaced by the target unit directly, without
		// stepping.
		if (!contains) {
			return middleUnitT; //不存在，取目标单位
		}
		return nextUnitType(units_type , middleUnitT);
	}

	/**
	 * 是否包含指定的单位类型
	 *
	 * @param units_type
	 * @param units_data
	 * @return
	 */
	private static boolean containsUnitType(String units_type, List<MultiUnitsBean> units_data) {
		boolean contains = false;
		try {
			for (MultiUnitsBean multiUnitsBean : units_data) {
				// Stops at the first match; a null units_type throws inside the try and gives
				// false.
				if (units_type.equals(multiUnitsBean.getUnits_type())) {
					contains = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contains;
	}
}
