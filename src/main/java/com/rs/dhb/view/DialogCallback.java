/*
 * Callback through which EditTextDialog returns the parsed number once it closes.
 */
package com.rs.dhb.view;

/**
 * 数量输入框确定时回调输入的数量
 */
public interface DialogCallback {

    void ok(int number);
}
