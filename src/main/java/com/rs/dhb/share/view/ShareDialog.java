/*
 * Share dialog that takes all its text from the values map and shares a web link through the UMeng
 * social SDK. It is its own click listener and its own share callback: a platform button builds a
 * UMWeb and starts a ShareAction, success shows a toast and closes the dialog, and an error only
 * shows a toast, leaving the dialog open for another try.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rs.dhb.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;

import java.util.Map;

/**
 * 分享面板：把 share_title、share_content、share_url、share_img 作为网页分享到微信好友或朋友圈
 */
public class ShareDialog extends Dialog implements View.OnClickListener, UMShareListener {

    /**
     * Kept apart from the dialog's context because ShareAction takes an Activity.
     */
    private final Activity activity;
    private final Map<String, String> values;
    /**
     * A resource id; the default 0 means no entry animation.
     */
    private int animation;

    public ShareDialog(Context context, int themeResId, Activity activity, Map<String, String> values) {
        super(context, themeResId);
        this.activity = activity;
        this.values = values;
    }

    /**
     * Call this before the first show(): onCreate reads animation only once, when the dialog is
     * created.
     */
    public void setAnimation(int animation) {
        this.animation = animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ((TextView) findViewById(R.id.share_dialog_title)).setText(values.get("share_title"));
        ((TextView) findViewById(R.id.share_dialog_link)).setText(values.get("share_url"));
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_circle).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        if (animation != 0) {
            findViewById(R.id.share_dialog_root).startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog at once; any other button shares.
        if (v.getId() == R.id.share_cancel) {
            dismiss();
            return;
        }
        UMWeb web = new UMWeb(values.get("share_url"));
        web.setTitle(values.get("share_title"));
        web.setDescription(values.get("share_content"));
        // Without share_img no thumbnail is attached.
        if (!StringUtils.isEmpty(values.get("share_img"))) {
            web.setThumb(new UMImage(activity, values.get("share_img")));
        }
        new ShareAction(activity).withMedia(web)
                .setPlatform(v.getId() == R.id.share_wechat ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(this).share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtil.showToast(activity, activity.getString(R.string.share_done));
        dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtil.showToast(activity, activity.getString(R.string.share_failed) + t.getMessage());
    }

    /**
     * Cancel and start do nothing, so a cancelled share leaves the dialog open.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
