/*
 * Sets a ListView's height to fit every row, so it shows fully inside a ScrollView and does not
 * scroll on its own.
 */
package com.rs.dhb.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rs.dhb.base.app.AppUtils;

/**
 * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的事件冲突
 */

public class ListViewUtils {
    public static void setListViewHeightByChildren(ListView listView){
        // 获取adapter实例
        ListAdapter adapter = listView.getAdapter();
        // 获取LayoutParams
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // adapter == null会出现崩溃
        if(adapter == null){
            return;
        }
        // height = 所有item总和+分割线总和
        int totalHeight = 0;
        for(int i = 0; i < adapter.getCount(); i++){
            // Passing null as convertView inflates a fresh view for each row, so cost grows with
            // the item count.
            View view = adapter.getView(i, null, listView);
            // 强制宽度大小（如果完全是wrapcontent，则不需要，这里为了防止能够百分百换行）
            int size = AppUtils.screenWidth;
            int w = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            // In UNSPECIFIED mode the size argument is ignored, so each row measures to its
            // natural height.
            int h = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            totalHeight += view.getMeasuredHeight();
        }
        // 加上所有的分割线高度
        totalHeight += listView.getDividerHeight() * (adapter.getCount() -1);

        // 重新设定高度
        // height 赋值具体高度
        params.height = totalHeight;

        listView.setLayoutParams(params);
    }
}
