/*
 * Specializes the tree for a single first-level category. The caller builds rows with createItems,
 * inserts them with addItems or replaces the whole list with setItems, and adds a header row with
 * addHeader. The header never expands. A tap on the header or on a leaf calls the listener with
 * ids and a name path that starts at the first-level category.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版分类页的五级面板：一级分类下的分类树，顶上一行“全部”。点末级分类或“全部”时交给监听，
 * 带上从一级分类起的名称路径
 */
public class Category5AdapterNew extends Category5Adapter {

    public interface Category5Listener {
        void onSelected(String parent, String category, String item, String subItem, ArrayList<String> path);
    }

    private final CategoryResult.CategoryItem first;
    /**
     * Compared by identity, and only the row from the latest addHeader call counts as the header.
     */
    private ItemData header;
    private Category5Listener listener;

    public Category5AdapterNew(Context context, CategoryResult.CategoryData data, CategoryResult.CategoryItem first) {
        super(context, data);
        this.first = first;
    }

    public void setListener(Category5Listener listener) {
        this.listener = listener;
    }

    public List<ItemData> createItems(ItemData parent) {
        return getChildNodes(parent);
    }

    public void addItems(List<ItemData> list, int position) {
        insertNodes(list, position);
    }

    public void setItems(List<ItemData> list) {
        // Keeps the caller's list object itself, so later expand and collapse steps edit that same
        // list.
        items = list;
        notifyDataSetChanged();
    }

    /** “全部”一行：选中一级分类本身 */
    public void addHeader(ItemData item, int position) {
        header = item;
        insertNodes(java.util.Collections.singletonList(item), position);
    }

    @Override
    protected boolean hasChildren(ItemData item) {
        return item != header && super.hasChildren(item);
    }

    @Override
    protected void onLeafClick(ItemData item) {
        if (listener == null) {
            return;
        }
        ArrayList<String> path = new ArrayList<>();
        path.add(first.category_name);
        if (item != header) {
            List<String> names = new ArrayList<>();
            String id = item.getCategory_id();
            String parentId = item.getParent_id();
            names.add(item.getCategory_name());
            // 从已显示的行里向上找各级上级
            for (int i = items.indexOf(item) - 1; i >= 0 && parentId != null && !parentId.equals(first.category_id); i--) {
                if (parentId.equals(items.get(i).getCategory_id())) {
                    names.add(0, items.get(i).getCategory_name());
                    parentId = items.get(i).getParent_id();
                }
            }
            path.addAll(names);
            // Passes the item's id, its name and its parent id; subItem is always null here.
            listener.onSelected(id, item.getCategory_name(), item.getParent_id(), null, path);
        } else {
            // A header tap passes the first-level category itself with a one-name path.
            listener.onSelected(first.category_id, first.category_name, null, null, path);
        }
    }
}
