package com.rs.dhb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rs.dhb.R;

/**
 * Glide 加载图片
 */

public class ImageLoader {

    /**
     * Loads url with a placeholder and error image, applying the j_2 transformation and then w
     * with a 12dip radius, in that order.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        int roundingRadius = (int) context.getResources().getDimension(R.dimen.dimen_12_dip);
        RequestOptions options = new RequestOptions()
                .G0(R.drawable.invaild_good_detail)
                .x(R.drawable.invaild_good_detail)
                .e1(new com.bumptech.glide.load.resource.bitmap.j_2(), new com.bumptech.glide.load.resource.bitmap.w(roundingRadius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Same placeholder and error image as loadImage but with only the j_2 transformation.
     */
    public static void loadImageWithoutCrop(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .G0(R.drawable.invaild_good_detail)
                .x(R.drawable.invaild_good_detail)
                .e1(new com.bumptech.glide.load.resource.bitmap.j_2());
        Glide.with(context).load(url).apply(options).into(imageView);
    }

}
