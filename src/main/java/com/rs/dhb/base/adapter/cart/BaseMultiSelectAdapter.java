/*
 * Multi-select cart adapter over CartItem. It uses each item's layout resource as its view type,
 * and getItems returns only the checked items. On bind, it syncs the checkable child's selected
 * state before the item converts itself. Clicks on that child flip the item's checked flag and
 * rebind the row, and every click and value change is then forwarded to itemClickListener. Every
 * element of items must be a NewCartResult.DataBean.ListBean, because the bulk methods cast to it.
 */
package com.rs.dhb.base.adapter.cart;

import android.view.View;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 {@link BaseCartAdapter} 的多选购物车基类。
 */
public abstract class BaseMultiSelectAdapter extends BaseCartAdapter<CartItem> implements CartDataSource {
    @Override
    public int getDataViewType(int position) {
        // The layout resource doubles as the view type, so items with the same layout share
        // holders.
        return items.get(position).getLayoutRes();
    }
    

    @Override
    public List<CartItem> getItems() {
        // Returns a new list on each call; this local shadows the adapter's field.
        List<CartItem> items = new ArrayList<>();
        for (CartItem eachItem : this.items) {
            if (eachItem.isChecked()) {
                items.add(eachItem);
            }
        }

        return items;
    }

    /**
     * 取消条目的选中状态。
     *
     * @param editing - 为 false 时跳过铺货商品。
     */
    @Override
    public void setAllSelected(boolean editing) {
        // Unchecks every item. When editing is false, auto-distribution lines keep their checked
        // state.
        for (CartItem eachItem : items) {
            NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) eachItem;
            //跳过铺货商品
            if (!editing && BaseCartViewHolder.isAutoDistribution(bean)) {
                continue;
            }
            eachItem.setChecked(false);
        }

        postNotifyDataSetChanged();
    }

    @Override
    public void onBindDataItem(BaseCartViewHolder holder, CartItem item, int position) {
        // The selected state is set before convert, so convert sees it and may override it.
        holder.setViewSelected(item.getCheckableViewId(), item.isChecked());

        item.convert(holder);
    }

    /**
     * 全选的实现，editing 为 true 时跳过铺货商品。
     */
    @Override
    public void setEditing(boolean editing) {
        // Checks every item. When editing is true, auto-distribution lines are left as they are.
        for (CartItem eachItem : items) {
            NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) eachItem;
            //跳过铺货商品
            if (editing && BaseCartViewHolder.isAutoDistribution(bean)) {
                continue;
            }
            eachItem.setChecked(true);
        }

        postNotifyDataSetChanged();
    }


    @Override
    protected void setupClickListener(BaseCartViewHolder holder, int position) {
        // The listener set here replaces the one on the holder, and only one is kept.
        super.setupClickListener(holder, position);

        // 处理子类内部的条目点击行为
        holder.setItemActionListener(new BaseCartViewHolder.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                int viewId = view.getId();
                CartItem item = getItem(position);
                if (item != null && viewId == item.getCheckableViewId()) {
                    // The new checked value is the inverse of the view's current selected state.
                    // The view itself is updated by the rebind that postNotifyItemChanged
                    // triggers.
                    item.setChecked(!view.isSelected());
                    postNotifyItemChanged(position);
                }
                // Forwarding happens for every click, including clicks that toggled the checkbox.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }

            @Override
            public void onItemValueChanged(View view, int position, Object value) {
                if (itemClickListener != null) {
                    itemClickListener.onItemValueChanged(view, position, value);
                }
            }
        });
    }

    @Override
    protected void onCreateEmptyViewHolder(BaseCartViewHolder holder) {
        // The empty-view holder gets the same handling. getItem may return null for its position,
        // which the null check allows.
        holder.setItemActionListener(new BaseCartViewHolder.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                int viewId = view.getId();
                CartItem item = getItem(position);
                if (item != null && viewId == item.getCheckableViewId()) {
                    item.setChecked(!view.isSelected());
                    postNotifyItemChanged(position);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }

            @Override
            public void onItemValueChanged(View view, int position, Object value) {
                if (itemClickListener != null) {
                    itemClickListener.onItemValueChanged(view, position, value);
                }
            }
        });
    }


}
