// Stand-in for the BaseRecyclerViewAdapterHelper quick adapter: one item layout bound by convert(), an
// optional footer view and the load-more state.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int layoutResId;
    protected final List<T> mData;
    private OnItemClickListener onItemClickListener;
    private static final int FOOTER_TYPE = 0x00100555;
    private View footerView;
    private boolean loadMoreEnabled;
    private boolean loading;
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The list is kept, not copied, so callers' changes show after notifyDataSetChanged(). */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** Loading more: the last row was shown while loading more is on, until loadMoreComplete/End. */
    public boolean isLoading() {
        return loading;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * The gone argument is ignored in this stub; the library's loadMoreEnd uses it to show or hide
     * its end-of-list view.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
    }

    /** One footer view after the rows. */
    public void setFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    public int getFooterLayoutCount() {
        return footerView == null ? 0 : 1;
    }

    public void removeAllFooterView() {
        footerView = null;
        notifyDataSetChanged();
    }

    /** Shows the rows in the list; getViewByPosition looks there. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** A view of the row at the position, if that row is laid out now. */
    public View getViewByPosition(int position, int viewId) {
        return getViewByPosition(recyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? FOOTER_TYPE : 0;
    }

    /** Holders are plain BaseViewHolders; subclasses use K = BaseViewHolder. */
    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            return (K) new BaseViewHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always builds a plain BaseViewHolder here, while the library creates the holder subclass
        // named by K through reflection.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < mData.size()) {
            loading = loading || (loadMoreEnabled && position == mData.size() - 1);
            convert(holder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // No load-more row is counted in this stub, unlike the library, which adds one while
        // loading more is on with a listener set.
        return mData.size() + (footerView == null ? 0 : 1);
    }
}
