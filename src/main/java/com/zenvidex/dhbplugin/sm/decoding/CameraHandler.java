/*
 * A main-looper Handler whose constructor sets the activity's decode hints and then switches
 * scanning on. quit pauses decoding and removes every message or callback posted to this handler,
 * since the null token matches all of them.
 */
package com.zenvidex.dhbplugin.sm.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.zenvidex.dhbplugin.sm.CaptureActivity;

import java.util.Vector;

/**
 * 扫码界面的解码开关：创建或 start 后界面解码相机的预览帧（formats 为空时解所有格式），quit 后不再解码
 */
public class CameraHandler extends Handler {

    private final CaptureActivity activity;

    public CameraHandler(CaptureActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        activity.setDecodeHints(formats, characterSet);
        start();
    }

    public void start() {
        activity.restartPreview();
        activity.drawViewfinder();
    }

    public void quit() {
        activity.pauseDecoding();
        removeCallbacksAndMessages(null);
    }
}
