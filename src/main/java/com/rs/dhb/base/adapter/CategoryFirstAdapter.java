/*
 * Lists first-level categories in a ListView adapter and draws each row's highlight from the
 * item's own isSelected flag. A click clears the flag on every other item, sets it on the clicked
 * one, redraws, and then reports the position, view and category id to AdapterItemListener.
 * Selection state therefore lives in the shared CategoryItem objects, which getCategoryItems also
 * returns.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 新版分类页左侧的一级分类：点击的一行选中，并把行号和分类 id 交给监听
 */
public class CategoryFirstAdapter extends BaseAdapter {

    private final List<CategoryResult.CategoryItem> categoryItems;
    private final Context context;
    private AdapterItemListener adapterItemListener;

    public CategoryFirstAdapter(List<CategoryResult.CategoryItem> categoryItems, Context context) {
        this.categoryItems = categoryItems;
        this.context = context;
    }

    public List<CategoryResult.CategoryItem> getCategoryItems() {
        return categoryItems;
    }

    public void setAdapterItemListener(AdapterItemListener adapterItemListener) {
        this.adapterItemListener = adapterItemListener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView are only called for rows that exist.
        return categoryItems == null ? 0 : categoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise a new row comes from
        // BaseLevelAdapter.newRow.
        TextView row = convertView instanceof TextView ? (TextView) convertView : BaseLevelAdapter.newRow(context);
        // Layout params are reset on every bind, so reused and new rows both fill the width.
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final CategoryResult.CategoryItem item = categoryItems.get(position);
        row.setText(item.category_name);
        BaseLevelAdapter.markSelected(row, item.isSelected);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity compare leaves exactly one item selected, even when two items hold
                // equal data.
                for (CategoryResult.CategoryItem other : categoryItems) {
                    other.isSelected = other == item;
                }
                // Redraws before the listener is told.
                notifyDataSetChanged();
                if (adapterItemListener != null) {
                    adapterItemListener.adapterViewClicked(position, v, item.category_id);
                }
            }
        });
        return row;
    }
}
