/*
 * Controls the cart list's edit switch, refresh, empty layout and reset. The normal, edit and
 * manage mode constants are 0, 1 and 2, and a marker annotation is kept only in source.
 */
package com.rs.dhb.base.adapter.cart;

import android.support.annotation.LayoutRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CartStateController {

    int MODE_NORMAL = 0x00;
    int MODE_EDIT = 0x01;
    int MODE_MANAGE = 0x02;

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker {

    }


    /**
     * 改变编辑开关
     *
     * @param editable 是否可用
     */
    void setEditable(boolean editable);

    /**
     * 获取编辑开关状态
     *
     * @return true可用 false不可用
     */
    boolean isEditable();

    void refresh();

    void setEmptyLayout(@LayoutRes int layoutRes);

    void reset();

}
