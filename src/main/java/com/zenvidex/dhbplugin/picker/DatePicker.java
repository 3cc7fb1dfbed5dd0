/*
 * Wraps the platform date picker in a FrameLayout and exposes its year, month and day. The month
 * is shifted up from the platform's zero-based value, so March reads 2 there and 3 here.
 */
package com.zenvidex.dhbplugin.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 日期选择框：月份从 1 开始
 */
public class DatePicker extends FrameLayout {

    private final android.widget.DatePicker picker;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.DatePicker(context);
        addView(picker);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth() + 1;
    }

    public int getDay() {
        return picker.getDayOfMonth();
    }
}
