/*
 * A full-screen popup that pages through picture addresses in a ViewPager on a black background.
 * The PagerAdapter creates one image view per page when it is needed and removes it when the pager
 * drops it. Every page closes the whole popup when tapped. showAt picks the starting page before
 * showing the popup centred over the parent's window.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

/**
 * Full-screen preview of pictures, paged; a tap closes it.
 */
public class ImagePreviewDialog extends PopupWindow {

    private final ViewPager pager;

    public ImagePreviewDialog(Context context, String picture) {
        // Wraps the single address in a one-element array so both constructors share the same
        // adapter.
        this(context, new String[]{picture});
    }

    public ImagePreviewDialog(Context context, final String[] pictures) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null array gives zero pages instead of failing, and showAt then skips
                // setCurrentItem.
                return pictures == null ? 0 : pictures.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(container.getContext());
                view.getHierarchy().setPlaceholderImage(R.drawable.invalid);
                // A null or empty address never reaches setImageURI, so that page keeps the
                // R.drawable.invalid placeholder.
                if (pictures[position] != null && !pictures[position].isEmpty()) {
                    view.setImageURI(Uri.parse(pictures[position]));
                }
                // Calls the enclosing popup's dismiss(), so a tap on any page closes the whole
                // preview, not just that page.
                view.setOnClickListener(v -> dismiss());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object returned by instantiateItem is the view itself, which is why
                // isViewFromObject compares by identity and this cast holds.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        setFocusable(true);
        // Focusable lets the popup take key events such as Back; the black drawable matches the
        // pager background.
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /** Shows the pictures over the parent's window, starting at position. */
    public void showAt(View parent, int position) {
        // Guards the clamp: with zero pages, count - 1 would be -1.
        if (pager.getAdapter().getCount() > 0) {
            // Clamps a too-large index to the last page, e.g. position 7 with 3 pictures opens
            // page 2.
            pager.setCurrentItem(Math.min(position, pager.getAdapter().getCount() - 1));
        }
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
