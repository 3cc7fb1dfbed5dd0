package com.rs.dhb.callback;

import android.view.View;

/**
 * Listener an adapter calls back into its screen: a view of a row was clicked, or a row's value
 * changed.
 */
public interface AdapterItemListener {
    void adapterViewClicked(int viewId, View view, Object data);

    void valueChange(int action, Object data);
}
