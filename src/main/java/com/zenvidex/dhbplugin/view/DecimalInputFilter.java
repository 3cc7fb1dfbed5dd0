package com.zenvidex.dhbplugin.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take at most the given number of digits after the point.
 */
public class DecimalInputFilter implements InputFilter {

    private final int decimals;

    public DecimalInputFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > decimals) {
            return "";
        }
        return null;
    }
}
