/*
 * Lists cart goods that can no longer be ordered as an expandable list with groups only. Each
 * goods is a group row showing its name, and no group has children.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;

import java.util.List;

/**
 * The old cart's goods that can no longer be ordered: a row per goods with its name.
 */
public class CartInvalidAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<GoodsOrder> invalidGoods;

    public CartInvalidAdapter(Context context, List<GoodsOrder> invalidGoods) {
        this.context = context;
        this.invalidGoods = invalidGoods;
    }

    @Override
    public int getGroupCount() {
        // The list must be non-null. It is read directly on every call, so later changes show
        // after a data-set notification.
        return invalidGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With zero children, getChildView is never asked for a view, which is why it can return
        // null.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return invalidGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not rely on them across
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only the name is rewritten.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_old_cart_invalid, parent, false);
        ((TextView) v.findViewById(R.id.goods_name)).setText(invalidGoods.get(groupPosition).getGoods_name());
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
