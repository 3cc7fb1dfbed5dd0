/*
 * Shows each URL in the array as a full-size Fresco image page of a ViewPager. instantiateItem
 * builds the view, attaches it and returns it as the page key. destroyItem detaches that view
 * again. Every tap reports a banner index through IntResultCallback.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.utils.IntResultCallback;

/**
 * 首页轮播图。多于一张时首尾各有一张补位页，点击回调的是轮播图的序号（补位页之外从 0 起）
 */
public class HomeBannerAdapter extends PagerAdapter {

    private final Activity activity;
    private final IntResultCallback callback;
    private final String[] images;

    public HomeBannerAdapter(Activity activity, IntResultCallback callback, String[] images) {
        this.activity = activity;
        this.callback = callback;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a plain identity check is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(activity);
        imageView.setImageURI(images[position]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCount is images.length, so the padding pages sit inside the array. With more
                // than one image the index moves back by one: with five entries, a tap on position
                // 1 reports 0. With one image, position 0 reports 0.
                callback.onResult(images.length > 1 ? position - 1 : position);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
