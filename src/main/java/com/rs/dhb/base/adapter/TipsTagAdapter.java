/*
 * Shows each TipsTagItem text as a small tag in a flow layout: 10sp, gray #999999, no background,
 * with 12 pixels of right padding as the gap to the next tag.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.goods.model.TipsTagItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 商品行的提示标签（起订、限购、库存），灰色小字
 */
public class TipsTagAdapter extends TagAdapter<TipsTagItem> {

    public TipsTagAdapter(List<TipsTagItem> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, TipsTagItem item) {
        TextView tag = new TextView(parent.getContext());
        tag.setText(item.text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setTextColor(Color.parseColor("#999999"));
        // The padding is in raw pixels, not dp, so the gap changes with screen density.
        tag.setPadding(0, 0, 12, 0);
        return tag;
    }
}
