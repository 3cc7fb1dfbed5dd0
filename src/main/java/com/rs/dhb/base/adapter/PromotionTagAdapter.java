package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.PromotionInfo;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 商品行的促销标签：标签名，颜色取标签自己的颜色，没有时用主题色
 */
public class PromotionTagAdapter extends TagAdapter<PromotionInfo> {

    public PromotionTagAdapter(List<PromotionInfo> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, PromotionInfo info) {
        TextView tag = new TextView(parent.getContext());
        tag.setText(info.name);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int color = parent.getContext().getResources().getColor(R.color.skin_logo);
        if (!StringUtils.isEmpty(info.color)) {
            try {
                color = Color.parseColor(info.color);
            } catch (IllegalArgumentException ignored) {
            }
        }
        tag.setTextColor(color);
        tag.setPadding(6, 0, 6, 0);
        return tag;
    }
}
