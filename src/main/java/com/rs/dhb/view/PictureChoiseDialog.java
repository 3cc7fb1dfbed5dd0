/*
 * Shows a full-screen chooser with three buttons: pick from the album, take a photo with the
 * camera, or cancel. The album and camera buttons ask the hosting DHBActivity for storage or
 * camera permission. When permission is granted, the clicked button's view id goes to the callback
 * with null data. When it is refused, a toast asks the user to enable that permission. Cancel only
 * cancels the dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback;
import com.zenvidex.dhbplugin.toast.ToastUtil;

/**
 * 自定义从相册找图片还是相机拍摄图片的弹出框
 */
public class PictureChoiseDialog extends Dialog {
    private Context context;

    private ResultCallback callback;

    /**
     * This constructor leaves context and callback null, so the album and camera buttons fail the
     * context check and do nothing.
     */
    public PictureChoiseDialog(Context context) {
        super(context);
    }

    /**
     * The context must be a DHBActivity for the album and camera buttons to act; callback1
     * receives the id of the button that was granted.
     */
    public PictureChoiseDialog(Context context, int themeResId, ResultCallback callback1) {
        super(context, themeResId);
        this.context = context;
        callback = callback1;
    }

    public void setAnimationStyle(int anim){
        getWindow().setWindowAnimations(anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_choise_dialog_layout);
        // Stretches the window to fill the screen in both directions after the layout is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Button btn_tk = (Button) findViewById(R.id.pic_choise_btn_tk);
        Button btn_xj = (Button) findViewById(R.id.pic_choise_btn_xj);
        Button btn_qx = (Button) findViewById(R.id.pic_choise_btn_qx);
        btn_tk.setOnClickListener(v -> {
            if (context != null && (context instanceof DHBActivity)) {
                ((DHBActivity) context).requestStoragePermission(isGranted -> {
                    if (isGranted) {
                        // The receiver tells album from camera by this id, pic_choise_btn_tk or
                        // pic_choise_btn_xj.
                        callback.callBack(v.getId(), null);
                    } else {
                        ToastUtil.showToast("请打开软件的存储权限");
                    }
                });
            }
        });
        btn_xj.setOnClickListener(v -> {
            if (context != null && (context instanceof DHBActivity)) {
                ((DHBActivity) context).requestCameraPermission(isGranted -> {
                    if (isGranted) {
                        callback.callBack(v.getId(), null);
                    } else {
                        ToastUtil.showToast("请打开软件的相机权限");
                    }
                });
            }
        });
        btn_qx.setOnClickListener(v -> cancel());
    }
}
