/*
 * Carries no position or value, only the fact of the tap.
 */
package com.rs.dhb.callback;

/**
 * 数量输入框中间的数字被点击
 */
public interface CenterClickListener {

    void onCenterClick();
}
