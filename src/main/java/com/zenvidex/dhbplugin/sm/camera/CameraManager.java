/*
 * Holds one process-wide camera behind a singleton. openDriver(callback) opens it, records the
 * preview size and routes frames to the callback. startPreview then attaches a surface through
 * openDriver(holder), and closeDriver detaches the callback and releases the camera. The beep and
 * vibrate switches are static, default to true, and are read by CaptureActivity after a decode.
 */
package com.zenvidex.dhbplugin.sm.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码相机：打开、预览、把预览帧交给回调，关闭。扫码成功时是否响铃、振动由 setScanOptions 决定
 */
public class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();
    private static boolean playBeep = true, vibrate = true;

    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private int previewWidth, previewHeight;

    public static CameraManager get() {
        return INSTANCE;
    }

    public static void setScanOptions(boolean beep, boolean vibration) {
        playBeep = beep;
        vibrate = vibration;
    }

    public static void configure(boolean beep, boolean vibration) {
        setScanOptions(beep, vibration);
    }

    public static boolean isPlayBeep() {
        return playBeep;
    }

    public static boolean isVibrate() {
        return vibrate;
    }

    /** Opens the camera and hands every preview frame to the callback; the preview starts once a surface is given. */
    public void openDriver(Camera.PreviewCallback callback) {
        // A second call while the camera is open keeps the same camera and only swaps the frame
        // callback.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null on a device with no back-facing camera; the method then
            // leaves everything unset.
            if (camera == null) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        }
        previewCallback = callback;
        camera.setPreviewCallback(callback);
    }

    /** Shows the preview of the camera that openDriver(callback) opened on the holder. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            throw new IOException("camera not open");
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            openDriver(holder);
        } catch (IOException e) {
            // A surface that cannot be attached releases the camera entirely, so frames stop until
            // openDriver(callback) runs again.
            closeDriver();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches it after release; the
            // preview size keeps its last values.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewCallback = null;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
