/*
 * A LinearLayoutManager built through the context-only constructor, which gives a vertical, not
 * reversed list.
 */
package com.rs.dhb.view.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动页面里的竖直列表的布局管理器
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
