package com.rs.dhb.callback;

/**
 * Tap on the number in the middle of a quantity editor.
 */
public interface CenterClickListener {
    void onCenterClick();
}
