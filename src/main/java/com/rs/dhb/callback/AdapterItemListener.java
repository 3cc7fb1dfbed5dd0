package com.rs.dhb.callback;

import android.view.View;

/**
 * 列表项回调：respCode 说明是哪个操作，data 是要传的值
 */
public interface AdapterItemListener {
    void valueChange(int respCode, Object data);

    void adapterViewClicked(int respCode, View view, Object data);
}
