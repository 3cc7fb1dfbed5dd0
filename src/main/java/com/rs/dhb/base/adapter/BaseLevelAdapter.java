/*
 * Category list adapter whose rows are plain TextViews built in code, one per CategoryItem.
 * Subclasses decide which row looks selected through isSelected. A row click goes to both
 * listeners, when set, with the row's current position and the adapterType given at construction,
 * so one listener can serve several level lists.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 分类页的一级分类列表：一行一个分类名，点击时把行号和本列表的类型交给监听
 */
public abstract class BaseLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LevelItemListener {
        void onLevelItemClick(View fromView, int fromPosition, int adapterType);
    }

    public interface OnLevelItemClickListener {
        void onItemClick(View view, int position, int extraType);
    }

    protected final Context context;
    protected final List<CategoryResult.CategoryItem> items;
    private final int adapterType;
    private LevelItemListener levelItemListener;
    private OnLevelItemClickListener onItemClickListener;

    protected BaseLevelAdapter(Context context, List<CategoryResult.CategoryItem> items, int adapterType) {
        this.context = context;
        this.items = items;
        this.adapterType = adapterType;
    }

    public void setLevelItemListener(LevelItemListener levelItemListener) {
        this.levelItemListener = levelItemListener;
    }

    public void setOnItemClickListener(OnLevelItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 该行是否显示为选中 */
    protected boolean isSelected(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one view type. The holder is an empty anonymous subclass because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(newRow(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).category_name);
        // Selection colours are set on every bind because recycled rows keep the colours of their
        // previous item.
        markSelected(row, isSelected(position));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it reflects
                // later inserts or removals. It is -1 (NO_POSITION) if the row is no longer bound.
                int pos = holder.getAdapterPosition();
                if (levelItemListener != null) {
                    levelItemListener.onLevelItemClick(v, pos, adapterType);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos, adapterType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    static TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_76_dip));
        // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
        row.setPadding(16, 8, 16, 8);
        return row;
    }

    /** 选中的行用主题色字和白底 */
    static void markSelected(TextView row, boolean selected) {
        // Unselected rows use a fixed dark grey text colour and a transparent background.
        row.setTextColor(selected ? row.getResources().getColor(R.color.skin_logo) : Color.parseColor("#222222"));
        row.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
    }
}
