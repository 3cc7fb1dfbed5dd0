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
     * Loads url with a placeholder and error image, applying a centre crop and then corners
     * rounded with a 12dip radius, in that order.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        int roundingRadius = (int) context.getResources().getDimension(R.dimen.dimen_12_dip);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.invaild_good_detail)
                .error(R.drawable.invaild_good_detail)
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(roundingRadius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Same placeholder and error image as loadImage but with only the centre crop.
     */
    public static void loadImageWithoutCrop(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.invaild_good_detail)
                .error(R.drawable.invaild_good_detail)
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        Glide.with(context).load(url).apply(options).into(imageView);
    }

}
