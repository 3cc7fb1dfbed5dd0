package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的自定义字段（名称和值）
 */
public class ExtraInfo {

    public String name;
    public String value;

    public ExtraInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static List<ExtraInfo> getList(GoodsItem goodsItem) {
        List<ExtraInfo> list = new ArrayList<>();
        if (goodsItem.getField_data() != null) {
            for (GoodsItem.CustomFiled field : goodsItem.getField_data()) {
                list.add(new ExtraInfo(field.getName(), field.getValue()));
            }
        }
        return list;
    }
}
