/*
 * A ListView meant to be inflated from layout XML; its only change is removing the divider drawn
 * between rows by setting it to null.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分类页左侧的分类列表
 */
public class GroupListView extends ListView {

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }
}
