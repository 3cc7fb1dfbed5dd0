package com.zhy.view.flowlayout;

/* Stand-in for the flow layout library's tag layout (see FlowLayout): one view per adapter item. */

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(android.view.View view, int position, FlowLayout parent);
    }

    private OnTagClickListener tagClickListener;

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            android.view.View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
