/*
 * A TextView used as the hint view of a rolling banner, showing the page as "current/total" in
 * white text on a translucent background. initView records the total page count and setCurrent
 * rewrites the text, so initView must run first or the total stays 0.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * The banner's page hint as text on a dark background: "2/5".
 */
public class TextBgHintView extends TextView implements HintView {

    /**
     * Total page count from initView; while it is 0, setCurrent shows an empty string.
     */
    private int length;

    public TextBgHintView(Context context, int textSizePx) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x80000000);
        // Padding scales with the text size: half horizontally, a quarter vertically, e.g. 24 px
        // text gives 12 and 6 px.
        setPadding(textSizePx / 2, textSizePx / 4, textSizePx / 2, textSizePx / 4);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
    }

    @Override
    public void setCurrent(int current) {
        // current counts from 0, so current 1 with length 5 shows "2/5".
        setText(length == 0 ? "" : (current + 1) + "/" + length);
    }
}
