/*
 * A dialog that shows the image of the first banner in the list. Tapping the image passes that
 * banner to the callback with code 0 and closes the dialog. The close button only dismisses it.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.home.model.HomeTopBean;

import java.util.List;

/**
 * 推送弹框：显示推送的第一张图，点图回调后关闭
 */
public class WebPushDialog extends Dialog {

    private final ResultCallback callback;
    private final List<HomeTopBean.HomeTopData.BannerBean> banners;

    public WebPushDialog(Activity activity, ResultCallback callback, List<HomeTopBean.HomeTopData.BannerBean> banners) {
        // Always uses the R.style.Translucent_NoTitle theme; callers cannot pick one.
        super(activity, R.style.Translucent_NoTitle);
        this.callback = callback;
        this.banners = banners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_ad);
        SimpleDraweeView image = findViewById(R.id.iv_ad_img);
        // banners must have at least one element, because only index 0 is ever read.
        image.setImageURI(banners.get(0).getImg());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                callback.callBack(0, banners.get(0));
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
