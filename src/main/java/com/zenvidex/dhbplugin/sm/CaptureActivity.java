/*
 * Runs a camera scan loop across the main thread and a decode thread. onResume starts a fresh
 * decode thread and opens the shared camera with this activity as the frame callback; the preview
 * starts in onResume or in surfaceCreated, whichever comes second. onPreviewFrame queues at most
 * one frame at a time. A hit clears scanning before handleDecode runs on the main thread, so
 * nothing more is decoded until restartPreview. onPause closes the camera before quitting the
 * decode thread.
 */
package com.zenvidex.dhbplugin.sm;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.sm.camera.CameraManager;
import com.zenvidex.dhbplugin.sm.view.ViewfinderView;
import com.zenvidex.dhbplugin.toast.ToastUtil;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码界面基类：相机预览帧在解码线程里用 zxing 解码，解出后暂停扫码并在主线程交给 handleDecode
 * （未重写时交给 onScanResult），restartPreview / resumeDecoding 之后再继续扫码
 */
public abstract class CaptureActivity extends FragmentActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    /**
     * Used only inside decode, on the decode thread, one frame at a time; setDecodeHints replaces
     * its hints from the calling thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both are created anew in every onResume, and the thread is quit in onPause.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Non-null between surfaceCreated and surfaceDestroyed, which lets onResume start the preview
     * when the surface outlived a pause.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * scanning is false from a decoded result until restartPreview. decoding is true while one
     * frame is queued or being decoded, and later frames are dropped meanwhile.
     */
    private volatile boolean scanning = true, decoding;

    public void handleDecode(Result result, Bitmap bitmap) {
        onScanResult(result, bitmap);
    }

    public void onScanResult(Result result, Bitmap bitmap) {
    }

    /** Decodes only these formats (null: all) with this character set (null: the default). */
    public void setDecodeHints(Vector<BarcodeFormat> formats, String characterSet) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Every call builds a new map, so an earlier format list or character set is dropped, and
        // TRY_HARDER is always on.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public ViewfinderView getViewfinderView() {
        return null;
    }

    public void drawViewfinder() {
    }

    public void resetCamera() {
        configureCamera();
    }

    public void configureCamera() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setDecodeHints(null, null);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        configureCamera();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // A frame queued on the previous thread is dropped when that thread quits, so decoding
        // could otherwise stay true and block every new frame.
        decoding = false;
        CameraManager.get().openDriver(this);
        // If the surface survived the pause, surfaceCreated will not fire again, so the preview
        // must start here.
        if (surfaceHolder != null) {
            CameraManager.get().startPreview(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed first, so no further frame posts to a thread that is quitting.
        CameraManager.get().closeDriver();
        decodeThread.quit();
        super.onPause();
    }

    /** Each camera frame (NV21, the preview's size) is decoded off the main thread unless scanning is paused or busy. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!scanning || decoding) {
            return;
        }
        decoding = true;
        final int width = CameraManager.get().getPreviewWidth();
        final int height = CameraManager.get().getPreviewHeight();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                // Cleared before the result is checked, so the next frame can be accepted even
                // while this result is handed over.
                decoding = false;
                // scanning is checked again because pauseDecoding may have run while this frame
                // was decoding; such a result is discarded.
                if (result != null && scanning) {
                    scanning = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleDecode(result, null);
                        }
                    });
                }
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // reset runs after every attempt, found or not, so no state carries over to the next
            // frame.
            reader.reset();
        }
    }

    /** Scanning goes on with the next frame. */
    public void restartPreview() {
        scanning = true;
    }

    protected void resumeDecoding() {
        restartPreview();
    }

    /** Frames are left undecoded until scanning goes on. */
    public void pauseDecoding() {
        scanning = false;
    }

    /** Beeps and vibrates for a decoded code, as CameraManager.setScanOptions says. */
    public void onDecodeSucceeded() {
        if (CameraManager.isPlayBeep()) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (CameraManager.isVibrate()) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Does nothing if the camera is not open yet; onResume then starts the preview.
        CameraManager.get().startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume waits for the next surfaceCreated instead of using a surface that is
        // gone.
        surfaceHolder = null;
    }
}
