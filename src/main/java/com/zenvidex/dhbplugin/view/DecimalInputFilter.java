/*
 * An input filter that refuses any edit whose resulting text has a second dot or too many places
 * after the first dot.
 */
package com.zenvidex.dhbplugin.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤：小数点后最多 digits 位，只允许一个小数点
 */
public class DecimalInputFilter implements InputFilter {

    private final int digits;

    public DecimalInputFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text after the edit, and any text with no dot passes. With digits 2, adding
        // "." to "3.1" or "5" to "3.12" is refused by returning "".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot < 0) {
            return null;
        }
        if (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > digits) {
            return "";
        }
        return null;
    }
}
