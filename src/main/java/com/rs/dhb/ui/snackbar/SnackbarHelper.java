/*
 * Builds a short Snackbar in custom colours, and position can then lift it above an anchor view by
 * changing its layout margins. Both methods return the same Snackbar, so calls can be chained
 * before show.
 */
package com.rs.dhb.ui.snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A short tip bar in the given colours, placed above a view.
 */
public class SnackbarHelper {

    public static Snackbar make(View parent, String message, int textColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        ((TextView) view.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(textColor);
        return snackbar;
    }

    /** Sets the bar's margins so that it stands above anchor. */
    public static Snackbar position(View anchor, int left, int right, int extraBottom, Snackbar snackbar) {
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        // Only margin-capable layout params can take margins; otherwise the bar is returned
        // unchanged. The bottom margin is anchor height plus extraBottom, e.g. 120 + 16 = 136 px,
        // so the anchor must already be laid out or its height counts as 0.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, 0, right, anchor.getHeight() + extraBottom);
            snackbar.getView().setLayoutParams(lp);
        }
        return snackbar;
    }
}
