/*
 * Holds the brands offered by the goods screening reply, which are read through getData and then
 * getBrand. The fields have no setters, so they carry only what deserialisation put there.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品筛选条件（DingHuo/goodsScreening）：可选的品牌
 */
public class ScreeningItemResult {

    private String code;
    private ScreeningData data;

    public ScreeningData getData() {
        return data;
    }

    public static class ScreeningData {
        private List<Brand> brand;

        public List<Brand> getBrand() {
            return brand;
        }
    }

    /**
     * One selectable brand, with its id and display name both kept as strings.
     */
    public static class Brand {
        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
