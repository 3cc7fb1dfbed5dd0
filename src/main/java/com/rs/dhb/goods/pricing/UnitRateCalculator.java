/*
 * Maps a unit type to the factor that converts one of that unit into base units.
 */
package com.rs.dhb.goods.pricing;

import com.zenvidex.dhbplugin.math.NumberUtils;

public class UnitRateCalculator {
    /**
     * 根据所选单位的类型和单位换算
     */
    public static double unitRate(String unitType, String middleUnitRate, String containerUnitRate) {
        double rate;
        // A null unitType makes the string switch throw NullPointerException; base units and
        // unknown types use 1.
        switch (unitType) {
            case "middle_units":
                rate = NumberUtils.parseDouble(middleUnitRate);
                break;
            case "container_units":
                rate = NumberUtils.parseDouble(containerUnitRate);
                break;
            case "base_units":
            default:
                rate = 1;
                break;
        }
        return rate;
    }
}
