package com.rs.dhb.view;

/**
 * The number confirmed in a number dialog.
 */
public interface DialogCallback {
    void ok(int number);
}
