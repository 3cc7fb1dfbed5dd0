package com.rs.dhb.callback;

import android.view.View;

/**
 * 列表项的点击与数值变化回调
 */
public interface AdapterItemListener {

    void valueChange(int position, Object changeValue);

    void adapterViewClicked(int position, View view, Object data);
}
