/*
 * Finds views inside one row by id and sets text or click listeners on them; each setter returns
 * the holder, so calls can chain.
 */
package common.adapter.list.base;

import android.view.View;
import android.widget.TextView;

/**
 * ItemAdapter 的一行
 */
public class ItemViewHolder {

    private final View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    public ItemViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ItemViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
