/*
 * Lets list rows report child-view clicks and value edits to their host, keyed by position.
 */
package com.rs.dhb.callback;

import android.view.View;

/**
 * 列表项里的点击和数值变化回调
 */
public interface AdapterItemListener {

    void adapterViewClicked(int position, View view, Object value);

    void valueChange(int position, Object value);
}
