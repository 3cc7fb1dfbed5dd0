/*
 * Shows optional header rows, then the data items, then optional footer rows, and collapses to a
 * single empty-state row whenever items is empty. Headers and footers are flat int arrays of
 * triples (layout id, full-span flag, span count), and layout ids double as view types. Because of
 * this, getItemViewType, onCreateViewHolder, onBindViewHolder and both span rules all decode a
 * position the same way: headers first, then data offset by getHeaderCount, then footers. Data
 * changes go through the postNotify helpers, and setDataWithDiff adds DiffUtil updates once a
 * BaseDiffCallback is set.
 */
package com.rs.dhb.base.adapter.cart;

import android.support.annotation.CheckResult;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseCartAdapter<T> extends RecyclerView.Adapter<BaseCartViewHolder> {
    private int pendingPosition;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; the postNotify
     * helpers read it to decide whether to defer.
     */
    private RecyclerView recyclerView;
    protected BaseCartViewHolder.OnItemActionListener itemClickListener;
    protected final List<T> items = new ArrayList<>();
    /**
     * Holds triples of (layout id, 1 if full span else 0, span count). A slot whose first int is 0
     * marks the end of the used entries, and the array starts empty, so getHeaderCount is 0 until
     * addHeader runs.
     */
    private int[] headerItems = new int[0];
    /**
     * Uses the same triple layout as headerItems, for the rows after the data.
     */
    private int[] footerItems = new int[0];
    @LayoutRes
    private int emptyViewType = layoutProvider.getEmptyLayoutRes();
    @LayoutRes
    private int footerViewType = layoutProvider.getEmptyStateLayoutRes();
    protected static @NonNull
    CartEmptyLayouts layoutProvider = new DefaultCartEmptyLayouts();

    /**
     * Instance fields read the provider at construction, so existing adapters keep their empty and
     * footer view types and only adapters created afterwards use the new provider.
     */
    public static void setLayoutProvider(@NonNull CartEmptyLayouts provider) {
        layoutProvider = provider;
    }

    private BaseDiffCallback<T> diffCallback;
    private boolean hasPendingUpdate = false;
    private boolean detectMoves = true;

    /**
     * Used by setDataWithDiff. A null list leaves items empty instead of failing.
     */
    private void replaceData(List<? extends T> newData) {
        items.clear();
        if (newData != null) {
            items.addAll(newData);
        }
    }

    /**
     * Calling a notify method while RecyclerView is computing layout throws an
     * IllegalStateException, so the call is posted to run after the current layout pass; otherwise
     * it runs at once. Every other postNotify helper follows the same pattern.
     */
    public void postNotifyRangeChanged(final int positionStart, final int itemCount) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeChanged(positionStart, itemCount);
                }
            });
        } else {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public void postNotifyRangeChangedWithPayload(final int positionStart, final int itemCount, final Object payload) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }
            });
        } else {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    public void postNotifyRangeInserted(final int positionStart, final int itemCount) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        } else {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    public void postNotifyRangeRemoved(final int positionStart, final int itemCount) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        } else {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    public void postNotifyItemRemoved(final int position) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRemoved(position);
                }
            });
        } else {
            notifyItemRemoved(position);
        }
    }

    public BaseDiffCallback<T> getDiffCallback() {
        return diffCallback;
    }

    @Nullable
    @CheckResult
    public T getItem(int index) {
        // Turns an adapter position into a data index by subtracting the header rows. With 2
        // headers, position 2 gives items[0], while positions 0, 1 and anything past the data
        // return null.
        int internalPosition = index - getHeaderCount();
        if (internalPosition >= 0 && internalPosition < items.size()) {
            return items.get(internalPosition);
        }
        return null;
    }

    public int getFooterCount() {
        int index = 0;
        // Counts filled triples from the start and stops at the first empty slot. For example,
        // footerItems of length 9 holding two footers returns 2 at index 2, and a full array
        // returns length / 3.
        while (index < footerItems.length / 3) {
            if (footerItems[index * 3 + 0] == 0)
                return index;
            index++;
        }
        return footerItems.length / 3;
    }

    /**
     * Uses the same scan as getFooterCount. addHeaderWithSpan always fills the first empty slot
     * and clearHeaders zeros from the front, so the filled slots stay contiguous.
     */
    public int getHeaderCount() {
        int index = 0;
        while (index < headerItems.length / 3) {
            if (headerItems[index * 3 + 0] == 0)
                return index;
            index++;
        }
        return headerItems.length / 3;
    }

    public BaseCartViewHolder inflateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseCartViewHolder(view);
    }

    public boolean hasHeader() {
        return getHeaderCount() > 0;
    }

    public boolean hasFooter() {
        return getFooterCount() > 0;
    }

    @Override
    public final void onBindViewHolder(BaseCartViewHolder holder, int position) {
        // With no items getItemCount is 1, so position 0 is the empty row; any later position is
        // read as a footer position shifted by one.
        if (items.isEmpty()) {
            if (position == 0)
                onBindEmpty(holder);
            else {
                position = position - 1;
                if (position < getFooterCount()) {
                    onBindFooter(holder, footerItems[position * 3 + 0], position);
                } else onBindEmpty(holder);
            }

            return;
        }

        // Otherwise positions run headers, then data, then footers, each range offset by the sizes
        // of those before it. For example, 2 headers and 3 items put footer 0 at position 5.
        if (position < getHeaderCount()) {
            // The header's layout id from its triple is passed along, so a single onBindHeader
            // override can tell headers apart.
            onBindHeader(holder, headerItems[position * 3 + 0], position);
            return;
        }

        int dataPosition = position - getHeaderCount();
        if (dataPosition < items.size()) {
            onBindDataItem(holder, items.get(dataPosition), dataPosition);
            return;
        }

        int footerPosition = position - getHeaderCount() - items.size();
        if (footerPosition < getFooterCount()) {
            onBindFooter(holder, footerItems[footerPosition * 3 + 0], footerPosition);
            return;
        }
    }

    @NonNull
    @Override
    public BaseCartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        BaseCartViewHolder holder = inflateViewHolder(parent, viewType);
        // Because view types are layout ids, the empty and footer-state layouts are recognised by
        // comparing ids. Every other type, including header and footer layouts added with
        // addHeader or addFooter, gets click forwarding and initViewHolder.
        if (viewType == emptyViewType) {
            onCreateEmptyViewHolder(holder);
        } else if (viewType == footerViewType) {
            onCreateFooterViewHolder(holder);
        } else {
            setupClickListener(holder, viewType);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseCartViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager items carry these params; grid spans are set by the
        // lookup installed in onAttachedToRecyclerView.
        if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
        int position = holder.getAdapterPosition();
        if (items.isEmpty()) {
            // The single empty row spans every column.
            layoutParams.setFullSpan(true);
            return;
        }
        // Handle headers
        if (position < getHeaderCount()) {
            // Staggered grids use only the full-span flag of the triple; the span-count slot is
            // read only by the GridLayoutManager lookup.
            layoutParams.setFullSpan(headerItems[position * 3 + 1] == 1);
            return;
        }

        // Handle footers
        int footerPosition = position - (getHeaderCount() + items.size());
        if (footerPosition >= 0 && footerPosition < getFooterCount()) {
            layoutParams.setFullSpan(footerItems[footerPosition * 3 + 1] == 1);
            return;
        }
        // Positions past the last footer, which getItemViewType reports as footerViewType, also
        // take the full width.
        if (footerPosition >= 0) {
            layoutParams.setFullSpan(true);
            return;
        }
        // Handle regular items
        T item = getItem(holder.getAdapterPosition());
        // Data items pick their own span by implementing FullSpanItem; other items leave the
        // params as they are.
        if (item instanceof FullSpanItem) {
            FullSpanItem spanData = (FullSpanItem) item;
            layoutParams.setFullSpan(spanData.isFullSpan());
        }
    }

    public void clearData() {
        items.clear();
        postNotifyDataSetChanged();
    }

    public void clearFooters() {
        // The count is read before the slots are zeroed, so the removal notice covers the footers
        // that were shown, starting right after the headers and data.
        int footerCount = getFooterCount();
        for (int index = 0; index < footerItems.length / 3; index++) {
            if (footerItems[index * 3 + 0] == 0)
                break;
            footerItems[index * 3 + 0] = 0;
            footerItems[index * 3 + 1] = 0;
            footerItems[index * 3 + 2] = 0;
        }
        postNotifyRangeRemoved(getHeaderCount() + items.size(), footerCount);
    }

    public void clearHeaders() {
        // Read before zeroing. Headers occupy positions 0 to headerCount - 1, so that range is
        // announced as removed.
        int headerCount = getHeaderCount();
        for (int index = 0; index < headerItems.length / 3; index++) {
            if (headerItems[index * 3 + 0] == 0)
                break;
            headerItems[index * 3 + 0] = 0;
            headerItems[index * 3 + 1] = 0;
            headerItems[index * 3 + 2] = 0;
        }
        postNotifyRangeRemoved(0, headerCount);
    }

    /**
     * position is an adapter position with header rows included; positions outside the data range
     * are ignored.
     */
    public void removeItemAt(int position) {
        int internalPosition = position - getHeaderCount();
        if (internalPosition >= 0 && internalPosition < items.size()) {
            items.remove(internalPosition);
            // Removing the last item turns headers + 1 + footers rows into the single empty row,
            // which one removal notice cannot describe, so the whole set is refreshed.
            if (items.isEmpty()) {
                postNotifyDataSetChanged();
            } else {
                postNotifyItemRemoved(position);
            }
        }
    }

    public void removeItem(T item) {
        if (item == null || !items.contains(item)) return;
        // indexOf and remove(Object) both act on the first equal element, so the notified position
        // matches the removed one.
        int pos = items.indexOf(item);
        items.remove(item);
        if (items.isEmpty()) {
            postNotifyDataSetChanged();
        } else {
            // Adding the header count turns the data index pos into an adapter position.
            postNotifyItemRemoved(getHeaderCount() + pos);
        }
    }


    public void setDiffCallback(BaseDiffCallback<T> callback) {
        this.diffCallback = callback;
        // Move detection is on by default; setDiffCallbackWithMoves lets callers choose.
        this.detectMoves = true;
    }

    public void setDiffCallbackWithMoves(BaseDiffCallback<T> callback, boolean detectMoves) {
        this.diffCallback = callback;
        this.detectMoves = detectMoves;
    }

    public void setDataWithDiff(@Nullable List<? extends T> newData) {
        if (diffCallback == null) {
            // Without a diff callback, replace the data and refresh everything
            replaceData(newData);
            postNotifyDataSetChanged();
            return;
        }
        // Both lists are copied, so the diff compares fixed snapshots that later changes to items
        // or to the caller's list cannot affect.
        final List<T> oldItems = new ArrayList<>(items);
        final List<T> newItems = newData == null ? new ArrayList<T>() : new ArrayList<T>(newData);
        // A diff is computed only when both the old and the new list hold at least one item.
        if (oldItems.isEmpty() || newItems.isEmpty()) {
            // The empty-view row replaces headers and footers, so a full refresh is needed
            replaceData(newData);
            postNotifyDataSetChanged();
            return;
        }
        final DiffUtil.Callback diffCallbackWrapper = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                T oldItem = oldItems.get(oldItemPosition);
                T newItem = newItems.get(newItemPosition);
                return diffCallback.areItemsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                T oldItem = oldItems.get(oldItemPosition);
                T newItem = newItems.get(newItemPosition);
                return diffCallback.areContentsTheSame(oldItem, newItem);
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                T oldItem = oldItems.get(oldItemPosition);
                T newItem = newItems.get(newItemPosition);
                return diffCallback.getChangePayload(oldItem, newItem);
            }
        };
        // The diff runs synchronously on the calling thread, so its cost grows with the list sizes
        // here.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallbackWrapper, detectMoves);
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                // Each dispatched update copies newData into items again, so items holds the new
                // list before the notice is posted. DiffUtil reports data indices, and the header
                // count is added to make adapter positions; for example, an insert at 0 with 1
                // header becomes position 1.
                replaceData(newData);
                int adjustedPosition = position + getHeaderCount();
                postNotifyRangeInserted(adjustedPosition, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                replaceData(newData);
                int adjustedPosition = position + getHeaderCount();
                postNotifyRangeRemoved(adjustedPosition, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                replaceData(newData);
                int adjustedFromPos = fromPosition + getHeaderCount();
                int adjustedToPos = toPosition + getHeaderCount();
                postNotifyItemMoved(adjustedFromPos, adjustedToPos);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                replaceData(newData);
                int adjustedPosition = position + getHeaderCount();
                postNotifyRangeChangedWithPayload(adjustedPosition, count, payload);
            }
        });
    }

    public void setItemClickListener(@Nullable BaseCartViewHolder.OnItemActionListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * 增加更新数据
     */
    public void addData(T data) {
        if (data == null)
            return;
        // The adapter position of the new item is computed before the add.
        int position = items.size() + getHeaderCount();
        boolean wasEmpty = items.isEmpty();
        items.add(data);
        // Going from empty to one item swaps the empty row for headers, the item and footers, so a
        // full refresh is used. Otherwise the row is inserted at the precomputed position; for
        // example, 2 headers and 3 items give position 5.
        if (wasEmpty) {
            postNotifyDataSetChanged();
        } else {
            postNotifyItemInserted(position);
        }
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 3 items and 1 footer give 6 rows. With no items, headers and
        // footers are not counted and only the empty row remains.
        return items.isEmpty() ? 1 : getHeaderCount() + items.size() + getFooterCount();
    }

    @Override
    @LayoutRes
    public int getItemViewType(int position) {
        // The empty row hides headers and footers, matching the count of 1 in getItemCount.
        if (items.isEmpty()) {
            return emptyViewType;
        }
        if (position < getHeaderCount()) {
            return headerItems[position * 3 + 0];
        }
        int realPosition = position - getHeaderCount();
        if (realPosition < items.size()) {
            return getDataViewType(realPosition);
        }
        int footerPosition = position - getHeaderCount() - items.size();
        if (footerPosition < getFooterCount()) {
            return footerItems[footerPosition * 3 + 0];
        }
        return footerViewType;
    }

    public void addFooter(@LayoutRes int layoutResId) {
        addFooterWithFullSpan(layoutResId, true);
    }

    public void addFooterWithFullSpan(@LayoutRes int layoutResId, boolean fullSpan) {
        addFooterWithSpan(layoutResId, fullSpan, 0);
    }

    /**
     * Reuses the first triple whose layout id is 0, otherwise grows the array: length 0 becomes 3,
     * 3 becomes 9 and 9 becomes 27. The new slots are zero, which keeps them marked free. A
     * spanCount of 0 leaves the grid width to the fullSpan flag, and no notify is sent here.
     */
    public void addFooterWithSpan(@LayoutRes int layoutResId, boolean fullSpan, int spanCount) {
        int index = -1;
        for (int slot = 0; slot < footerItems.length; slot += 3) {
            if (footerItems[slot + 0] == 0) {
                index = slot;
                break;
            }
        }
        if (index == -1) {
            index = footerItems.length;
            int expandTo = (index >= 3) ? index * 3 : 3;
            footerItems = Arrays.copyOf(footerItems, expandTo);
            for (int i = index; i < footerItems.length; i++) {
                footerItems[i] = 0;
            }
        }
        footerItems[index + 0] = layoutResId;
        footerItems[index + 1] = fullSpan ? 1 : 0;
        footerItems[index + 2] = spanCount;
    }

    public void addHeader(@LayoutRes int layoutResId) {
        addHeaderWithFullSpan(layoutResId, true);
    }

    public void addHeaderWithFullSpan(@LayoutRes int layoutResId, boolean fullSpan) {
        addHeaderWithSpan(layoutResId, fullSpan, 0);
    }

    /**
     * Applies the same slot reuse and growth as addFooterWithSpan to headerItems, and likewise
     * sends no notify.
     */
    public void addHeaderWithSpan(@LayoutRes int layoutResId, boolean fullSpan, int spanCount) {
        int index = -1;
        for (int slot = 0; slot < headerItems.length; slot += 3) {
            if (headerItems[slot + 0] == 0) {
                index = slot;
                break;
            }
        }
        if (index == -1) {
            index = headerItems.length;
            int expandTo = (index >= 3) ? index * 3 : 3;
            headerItems = Arrays.copyOf(headerItems, expandTo);
            for (int i = index; i < headerItems.length; i++) {
                headerItems[i] = 0;
            }
        }
        headerItems[index + 0] = layoutResId;
        headerItems[index + 1] = fullSpan ? 1 : 0;
        headerItems[index + 2] = spanCount;
    }

    /**
     * 初始化点击监听
     */
    protected void setupClickListener(BaseCartViewHolder holder, @LayoutRes int viewType) {
        // Row clicks are forwarded to the listener that is current at click time, so
        // setItemClickListener can be called after the holders are created. A value change is not
        // forwarded.
        holder.setItemActionListener(new BaseCartViewHolder.OnItemActionListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }

            @Override
            public void onItemValueChanged(View v, int position, Object o) {

            }
        });
        initViewHolder(holder, viewType);
    }

    /**
     * Receives a data index, not an adapter position. The returned layout id is what
     * onCreateViewHolder inflates.
     */
    public abstract @LayoutRes
    int getDataViewType(int position);

    /**
     * Called for each created holder of data, header and footer layouts, after click forwarding is
     * attached.
     */
    public abstract void initViewHolder(BaseCartViewHolder holder, @LayoutRes int viewType);

    protected void onCreateEmptyViewHolder(BaseCartViewHolder holder) {
    }

    protected void onCreateFooterViewHolder(BaseCartViewHolder holder) {
    }


    /**
     * dataPosition is the index in items, with the headers already subtracted.
     */
    public abstract void onBindDataItem(BaseCartViewHolder holder, T item, int dataPosition);

    public void onBindEmpty(BaseCartViewHolder holder) {
    }


    public void onBindHeader(BaseCartViewHolder holder, @LayoutRes int layoutResId, int headerIndex) {
    }

    public void onBindFooter(BaseCartViewHolder holder, @LayoutRes int layoutResId, int footerIndex) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        if (!(lm instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager glm = (GridLayoutManager) lm;
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.isEmpty()) {
                    return glm.getSpanCount();
                }
                // Handle headers
                if (position < getHeaderCount()) {
                    // A positive span count in the triple wins and is clamped to the grid width,
                    // so 6 on a 4-column grid gives 4. With 0, the full-span flag picks either all
                    // columns or one.
                    if (headerItems[position * 3 + 2] > 0) {
                        int maxSpan = glm.getSpanCount();
                        return headerItems[position * 3 + 2] <= maxSpan ? headerItems[position * 3 + 2] : maxSpan;
                    }
                    return headerItems[position * 3 + 1] == 0 ? 1 : glm.getSpanCount();
                }
                // Handle footers
                int footerPosition = position - (getHeaderCount() + items.size());
                if (footerPosition >= 0 && footerPosition < getFooterCount()) {
                    if (footerItems[footerPosition * 3 + 2] > 0) {
                        int maxSpan = glm.getSpanCount();
                        return footerItems[footerPosition * 3 + 2] <= maxSpan ? footerItems[footerPosition * 3 + 2] : maxSpan;
                    }
                    return footerItems[footerPosition * 3 + 1] == 0 ? 1 : glm.getSpanCount();
                }
                // Positions past the footers span the full width, matching the staggered rule.
                if (footerPosition >= 0) {
                    return glm.getSpanCount();
                }
                // Handle regular items
                T item = getItem(position);
                // Data items may request a width through SpanSizeItem. Values above the column
                // count are clamped, and non-positive ones fall back to one column.
                if (item instanceof SpanSizeItem) {
                    int spanSize = ((SpanSizeItem) item).getSpanSize();
                    if (spanSize > 0) {
                        return spanSize > glm.getSpanCount() ? glm.getSpanCount() : spanSize;
                    }
                }
                return 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        // With no RecyclerView attached, the postNotify helpers notify immediately.
        this.recyclerView = null;
    }

    /**
     * RecyclerView安全的通知方法
     */
    public void postNotifyDataSetChanged() {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    public void postNotifyItemChanged(final int position) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(position);
                }
            });
        } else {
            notifyItemChanged(position);
        }
    }

    public void postNotifyItemChangedWithPayload(final int position, final Object payload) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(position, payload);
                }
            });
        } else {
            notifyItemChanged(position, payload);
        }
    }

    public void postNotifyItemInserted(final int position) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemInserted(position);
                }
            });
        } else {
            notifyItemInserted(position);
        }
    }

    public void postNotifyItemMoved(final int fromPosition, final int toPosition) {
        RecyclerView rv = recyclerView;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        } else {
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
