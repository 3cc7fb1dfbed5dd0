/*
 * Builds name and value lines from a goods' custom fields. Both getList overloads keep only fields
 * whose value is neither null nor empty, keep the field order, and return an empty list instead of
 * null.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One extra line of a goods shown in the add-to-cart dialogs: a custom field's name and value.
 */
public class ExtraInfo {

    public final String name;
    public final String value;

    public ExtraInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** A goods list row's custom fields (field_data) with a value. */
    public static List<ExtraInfo> getList(GoodsItem goodsItem) {
        List<ExtraInfo> list = new ArrayList<>();
        // goodsItem itself is dereferenced without a check, unlike the other overload's argument.
        if (goodsItem.getField_data() != null) {
            for (GoodsItem.CustomFiled field : goodsItem.getField_data()) {
                // A field whose value is "" is skipped, but a field with a null name and a value
                // is kept. For example, the fields (color, red) and (size, "") give one line,
                // color: red.
                if (field.getValue() != null && !field.getValue().isEmpty()) {
                    list.add(new ExtraInfo(field.getName(), field.getValue()));
                }
            }
        }
        return list;
    }

    /** The goods' custom fields (field_data) with a value. */
    public static List<ExtraInfo> getList(NOptionsResult.GoodsOrder goodsOrder) {
        List<ExtraInfo> list = new ArrayList<>();
        // A null goodsOrder and a null field_data both give an empty list.
        if (goodsOrder != null && goodsOrder.getField_data() != null) {
            for (GoodsItem.CustomFiled field : goodsOrder.getField_data()) {
                if (field.getValue() != null && !field.getValue().isEmpty()) {
                    list.add(new ExtraInfo(field.getName(), field.getValue()));
                }
            }
        }
        return list;
    }
}
