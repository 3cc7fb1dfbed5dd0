/*
 * Turns each PromotionInfo into a TextView tag for a flow layout. Each tag has the light orange
 * rectangle background and the entry's name as its text.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.PromotionInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * A goods' promotion and tag names as small tags.
 */
public class PromotionTagAdapter extends TagAdapter<PromotionInfo> {

    public PromotionTagAdapter(List<PromotionInfo> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, PromotionInfo info) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(info.name);
        tv.setBackgroundResource(R.drawable.btn_rect_light_org_bg);
        // A color is accepted with or without its leading "#", so "ff6600" and "#ff6600" give the
        // same color. A null or empty color falls back to the logo text color. Color.parseColor
        // throws IllegalArgumentException on a string it can't read.
        String color = info.color;
        if (color != null && !color.isEmpty()) {
            tv.setTextColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        } else {
            tv.setTextColor(parent.getResources().getColor(R.color.new_logo_text_color));
        }
        return tv;
    }
}
