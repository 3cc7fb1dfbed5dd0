package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rs.dhb.R;

/**
 * 图片预览：显示所点的那张，点击关闭
 */
public class ImagePreviewDialog extends Dialog {

    private final String[] urls;

    public ImagePreviewDialog(Context context, String... urls) {
        super(context, R.style.Translucent_NoTitle);
        this.urls = urls;
    }

    public void setAnimationStyle(int resId) {
        getWindow().setWindowAnimations(resId);
    }

    public void showAt(View anchor, int position) {
        ImageView image = new ImageView(getContext());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image);
        Glide.with(getContext()).load(urls[position]).into(image);
        show();
    }
}
