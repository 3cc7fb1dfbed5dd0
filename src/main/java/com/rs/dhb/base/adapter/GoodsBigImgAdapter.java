/*
 * Creates a new SimpleDraweeView for each banner page that fills the container, applies an
 * optional fit-center scale and a placeholder, and loads the URL at that position only when it is
 * non-empty.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.rs.dhb.R;

/**
 * The goods pictures of the detail screen's banner, one page each; an empty picture shows the
 * placeholder.
 */
public class GoodsBigImgAdapter extends StaticPagerAdapter {

    private final String[] urls;
    private final boolean fitCenter;

    /**
     * urls must be non-null; its length is the page count.
     */
    public GoodsBigImgAdapter(String[] urls, boolean fitCenter) {
        this.urls = urls;
        this.fitCenter = fitCenter;
    }

    @Override
    public SimpleDraweeView getView(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (fitCenter) {
            view.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        }
        // The placeholder is set before loading, so null or empty entries still show the invalid
        // drawable.
        view.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        if (urls[position] != null && !urls[position].isEmpty()) {
            view.setImageURI(Uri.parse(urls[position]));
        }
        return view;
    }

    @Override
    public int getCount() {
        return urls.length;
    }
}
