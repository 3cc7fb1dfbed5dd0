/*
 * Lists the promotions a goods is in, one text line each: tag name, two spaces, then the title.
 * Instances are built only through create, which returns null for a missing sale or an empty
 * promotion list, so callers must check for null before setting it. getCount caps the rows at
 * MAX_ROWS.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;

import java.util.List;

/**
 * The promotions a goods is in, on its detail: tag and title; at most six rows, the rest behind
 * the list's "more" footer.
 */
public class PromotionAdapter extends BaseAdapter {

    /**
     * With 9 promotions getCount returns 6, and positions 6 to 8 are never asked for.
     */
    private static final int MAX_ROWS = 6;
    private final List<GoodsItem.Promotion> list;

    /**
     * This is private so that every instance comes through create and holds a non-empty list.
     */
    private PromotionAdapter(List<GoodsItem.Promotion> list) {
        this.list = list;
    }

    /** An adapter for the sale's promotions, or null when there are none. */
    public static PromotionAdapter create(GoodsSale sale) {
        return sale == null || sale.promotion == null || sale.promotion.isEmpty() ? null : new PromotionAdapter(sale.promotion);
    }

    @Override
    public int getCount() {
        return Math.min(list.size(), MAX_ROWS);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is a TextView; otherwise a plain TextView with
        // no layout params is built here.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsItem.Promotion promotion = list.get(position);
        tv.setText(promotion.getTag_name() + "  " + promotion.getTitle());
        return tv;
    }
}
