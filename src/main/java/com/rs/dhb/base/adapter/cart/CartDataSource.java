/*
 * Supplies the cart rows and switches for selecting all rows and editing.
 */
package com.rs.dhb.base.adapter.cart;

import java.util.List;

public interface CartDataSource {

    List<CartItem> getItems();

    void setAllSelected(boolean isChecked);

    /**
     * 是否开启编辑
     */
    void setEditing(boolean isEdit);
}
