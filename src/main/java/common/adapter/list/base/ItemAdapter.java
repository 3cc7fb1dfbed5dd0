/*
 * A ListView adapter that inflates one layout per row, reuses recycled views, and hands each row
 * to bindItem with its item and position. The list is held by reference, so changes to it show
 * only after notifyDataSetChanged.
 */
package common.adapter.list.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器：每行一个布局，由 bindItem 填充
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> items;

    public ItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the previous row's content, so bindItem must set every view it uses.
        // A new ItemViewHolder wraps the row on each call, so view lookups are repeated every
        // time.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        bindItem(new ItemViewHolder(view), getItem(position), position);
        return view;
    }

    protected abstract void bindItem(ItemViewHolder holder, T item, int position);
}
