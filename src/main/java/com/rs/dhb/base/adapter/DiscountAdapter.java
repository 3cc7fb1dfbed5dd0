/*
 * Shows one text row per coupon and forwards a tap, together with the coupon itself, to
 * AdapterItemListener. Because the constructor is private and only create calls it, an adapter
 * never exists for a null or empty list, and callers must handle a null result.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.goods.model.GoodsSale;

import java.util.List;

/**
 * The coupons a goods can take, one row each; a tap asks the screen to show them.
 */
public class DiscountAdapter extends BaseAdapter {

    private final List<GoodsSale.Discount> list;
    private AdapterItemListener itemListener;

    private DiscountAdapter(List<GoodsSale.Discount> list) {
        this.list = list;
    }

    /** An adapter for the coupons, or null when there are none. */
    public static DiscountAdapter create(List<GoodsSale.Discount> list) {
        // Returning null for an empty list means getCount never sees a null list.
        return list == null || list.isEmpty() ? null : new DiscountAdapter(list);
    }

    public void setItemListener(AdapterItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsSale.Discount discount = list.get(position);
        // Leaves out the content part when it is null, so the row shows only the prefix and the
        // coupon name.
        tv.setText("领券  " + discount.coupon_name + (discount.content == null ? "" : "  " + discount.content));
        tv.setOnClickListener(v -> {
            if (itemListener != null) {
                // The listener receives the whole Discount object as its payload, not an id.
                itemListener.adapterViewClicked(position, v, discount);
            }
        });
        return tv;
    }
}
