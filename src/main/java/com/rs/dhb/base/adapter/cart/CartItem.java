/*
 * A single cart row: its check state, how it binds to a holder, its layout resource, its checkable
 * view id and its grid span size.
 */
package com.rs.dhb.base.adapter.cart;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

public interface CartItem {
    boolean isChecked();

    void setChecked(boolean checked);

    void convert(BaseCartViewHolder helper);

    @LayoutRes
    int getLayoutRes();

    @IdRes
    int getCheckableViewId();

    int getSpanSize();
}
