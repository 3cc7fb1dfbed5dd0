/*
 * Shows a category tree of up to five levels as a flat RecyclerView list of ItemData rows.
 * Expanding a node inserts its children right after it; collapsing it removes the rows that follow
 * it at a deeper level. getChildNodes builds child rows from data, insertNodes splices them into
 * items and sends an insert notification, and toggle uses both. items starts empty, so a caller
 * must fill it through insertNodes before any row shows. Taps on rows without children go to
 * onLeafClick, which subclasses may override.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 多级（至五级）分类树：点有下级的分类展开或收起它的下级，点末级分类交给监听（分类 id、名称、上级 id）
 */
public class Category5Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(String categoryId, String name, String parentId, String level);
    }

    protected final Context context;
    protected final CategoryResult.CategoryData data;
    /**
     * Visible rows in display order. A node's descendants sit directly after it with a higher
     * level, and toggle relies on that order.
     */
    protected List<ItemData> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public Category5Adapter(Context context, CategoryResult.CategoryData data) {
        this.context = context;
        this.data = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** 分类的下级（parent 为 null 时是一级分类） */
    public List<ItemData> getChildNodes(ItemData parent) {
        List<ItemData> nodes = new ArrayList<>();
        // A null parent takes first_category; any other parent takes second_category keyed by its
        // category id. A missing map or key gives an empty list.
        List<CategoryResult.CategoryItem> children = parent == null ? data.first_category
                : data.second_category == null ? null : data.second_category.get(parent.getCategory_id());
        if (children != null) {
            for (CategoryResult.CategoryItem child : children) {
                // Each new row gets a random UUID string as its first argument and the level of
                // its parent plus one (1 for roots), so the children of a level-2 node are level
                // 3.
                nodes.add(new ItemData(UUID.randomUUID().toString(), child.category_id, child.category_name,
                        parent == null ? null : parent.getCategory_id(), parent == null ? 1 : parent.getLevel() + 1, null, null));
            }
        }
        return nodes;
    }

    public void insertNodes(List<ItemData> nodes, int position) {
        items.addAll(position, nodes);
        notifyItemRangeInserted(position, nodes.size());
    }

    protected boolean hasChildren(ItemData item) {
        // Builds the child list only to test it, so every tap rebuilds it once. A level of 0 or
        // below never counts as having children.
        return item.getLevel() > 0 && !getChildNodes(item).isEmpty();
    }

    /** 末级分类被点击 */
    protected void onLeafClick(ItemData item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item.getCategory_id(), item.getCategory_name(), item.getParent_id(), String.valueOf(item.getLevel()));
        }
    }

    private void toggle(ItemData item, int position) {
        if (item.isExpanded()) {
            // Collapsing scans past every following row deeper than this one, so nested expanded
            // descendants go too. Example: item at 2 with level 1, rows 3–5 at levels 2, 3, 2, and
            // row 6 at level 1; end stops at 6 and rows 3–5 are cleared.
            int end = position + 1;
            while (end < items.size() && items.get(end).getLevel() > item.getLevel()) {
                end++;
            }
            items.subList(position + 1, end).clear();
            // The count equals the number of rows just cleared, e.g. 6 - 2 - 1 = 3.
            notifyItemRangeRemoved(position + 1, end - position - 1);
        } else {
            // Expanding always rebuilds the children from data as fresh ItemData objects.
            insertNodes(getChildNodes(item), position + 1);
        }
        // The flag flips after the list changes, so the check above sees the state from before the
        // tap.
        item.setExpanded(!item.isExpanded());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(BaseLevelAdapter.newRow(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ItemData item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.getCategory_name());
        // Indents 24 px per level past the first: level 1 gets 16 px on the left and level 3 gets
        // 16 + 48 = 64.
        row.setPadding(16 + 24 * Math.max(0, item.getLevel() - 1), 8, 16, 8);
        BaseLevelAdapter.markSelected(row, item.getLevel() <= 1);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with children expands or collapses; any other row is reported as a leaf.
                if (hasChildren(item)) {
                    toggle(item, holder.getAdapterPosition());
                } else {
                    onLeafClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
