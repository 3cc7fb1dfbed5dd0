/*
 * Flattens first-level categories and their second-level children into one ListView list, with a
 * parallel groups list that holds each row's first-level index. getView treats a row as a group
 * header when its group differs from the row above. It shows headers bold and children indented,
 * and tags each row with its group index. selected holds the last clicked row, and only that row
 * is highlighted.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页（两级）左侧的分组列表：每个一级分类一行，其下是它的二级分类。点击一行时，行的 tag 是所属
 * 一级分类的序号，交给监听的是该行的分类 id；点击的一行选中
 */
public class CategoryGroupAdapter extends BaseAdapter {

    private final List<CategoryResult.CategoryItem> rows = new ArrayList<>();
    /**
     * Maps each row to the first_category index it belongs to, e.g. rows [A, a1, a2, B] map to [0,
     * 0, 0, 1].
     */
    private final List<Integer> groups = new ArrayList<>();
    private AdapterItemListener adapterItemListener;
    /**
     * -1 means no row is highlighted until the first click.
     */
    private int selected = -1;

    public CategoryGroupAdapter(CategoryResult.CategoryData data) {
        // A null first_category leaves both lists empty.
        for (int i = 0; data.first_category != null && i < data.first_category.size(); i++) {
            CategoryResult.CategoryItem first = data.first_category.get(i);
            rows.add(first);
            groups.add(i);
            List<CategoryResult.CategoryItem> children = data.second_category == null ? null : data.second_category.get(first.category_id);
            if (children != null) {
                for (CategoryResult.CategoryItem child : children) {
                    rows.add(child);
                    groups.add(i);
                }
            }
        }
    }

    public void setAdapterItemListener(AdapterItemListener adapterItemListener) {
        this.adapterItemListener = adapterItemListener;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : BaseLevelAdapter.newRow(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Row 0 is always a header. With groups [0, 0, 0, 1], rows 0 and 3 are headers.
        boolean isGroup = position == 0 || !groups.get(position).equals(groups.get(position - 1));
        row.setText(isGroup ? rows.get(position).category_name : "  " + rows.get(position).category_name);
        // Set on every bind, including to false, so a reused header view does not stay bold on a
        // child row.
        row.getPaint().setFakeBoldText(isGroup);
        BaseLevelAdapter.markSelected(row, position == selected);
        // The tag lets code that holds the clicked view read its group index.
        row.setTag(groups.get(position));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterItemListener != null) {
                    adapterItemListener.adapterViewClicked(position, v, rows.get(position).category_id);
                }
                // The listener runs before the highlight moves to this row.
                selected = position;
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
