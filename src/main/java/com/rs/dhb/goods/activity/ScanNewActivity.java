/*
 * Runs the camera scan screen on top of CaptureActivity and hands each accepted barcode to a new
 * ScanGoodsListFragment in a bottom panel. The bottomViewVisible flag controls handleDecode. It
 * becomes true only when the fragment asks for the bottom panel and false when the fragment is
 * closed. Tapping the shade or close view, or pressing Back while a fragment exists, removes the
 * fragment, hides the panel and restarts the preview.
 */
package com.rs.dhb.goods.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.zxing.Result;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.log.LogUtil;
import com.zenvidex.dhbplugin.sm.CaptureActivity;
import com.zenvidex.dhbplugin.sm.camera.CameraManager;

public class ScanNewActivity extends CaptureActivity implements View.OnClickListener {
    private static final String TAG = ScanNewActivity.class.getSimpleName();

    private View bottomViewFather, bottomViewShade, bottomViewClose;
    private Handler handler = new Handler();
    /**
     * While true, new decode results are ignored so a shown product list is not replaced by
     * another scan.
     */
    private boolean bottomViewVisible = false;

    private ScanGoodsListFragment goodsListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomViewFather = findViewById(R.id.id_fragment_dialog_scan_bottom_view_father);
        bottomViewShade = findViewById(R.id.id_fragment_dialog_scan_bottom_view_shade);
        bottomViewClose = findViewById(R.id.id_fragment_dialog_scan_bottom_view_close);
        bottomViewShade.setOnClickListener(this);
        bottomViewClose.setOnClickListener(this);
    }

    @Override
    public void handleDecode(Result result, Bitmap bitmap) {
        // Only the product-list path sets the flag, so a decode after a dialog or message path
        // still starts a new lookup.
        if (!bottomViewVisible) {
            onDecodeSucceeded();
            String barcode = result.getText();
            LogUtil.log(TAG, "--->>>info:" + barcode);
            // Every accepted decode builds a new fragment, which replaces any earlier one in the
            // container.
            showGoodsListFragment(barcode);
        }
    }

    @Override
    public void configureCamera() {
        CameraManager.setScanOptions(false, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //点击阴影和关闭区域则关闭底部view
            case R.id.id_fragment_dialog_scan_bottom_view_shade:
            case R.id.id_fragment_dialog_scan_bottom_view_close:
                closeGoodsListFragment();
                resumeScanning();
                break;
        }
    }

    //展示商品列表及具体规格选择列表的调用类
    private void showGoodsListFragment(String barcode) {
        goodsListFragment = new ScanGoodsListFragment();
        goodsListFragment.setBarcode(barcode);
        goodsListFragment.setListener(new ScanGoodsListFragment.GoodsListListener() {
            @Override
            public void showMessage(String msg) {
                showToast(msg);
                // Scanning restarts 2000 ms after the toast so the message can be read before the
                // camera picks up the next code.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeScanning();
                    }
                }, 2000);
            }

            @Override
            public void resumeScanning() {
                ScanNewActivity.this.resumeScanning();
            }

            @Override
            public void showBottomPanel() {
                ScanNewActivity.this.showBottomPanel();
            }

            @Override
            public void closeGoodsList() {
                ScanNewActivity.this.closeGoodsListFragment();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_fragment_dialog_scan_bottom_view, goodsListFragment).commit();
    }

    private void closeGoodsListFragment() {
        // The flag is cleared even when no fragment exists, but the panel is hidden only when one
        // is removed.
        bottomViewVisible = false;
        if (goodsListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(goodsListFragment).commit();
            goodsListFragment = null;
            bottomViewFather.setVisibility(View.GONE);
        }
    }

    private void resumeScanning() {
        restartPreview();
    }

    private void showBottomPanel() {
        bottomViewVisible = true;
        // The panel slides from one of its own heights below its place (y 1f) up to its resting
        // position (y 0f) over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        bottomViewFather.startAnimation(animation);
        bottomViewFather.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a fragment exists, Back closes it and resumes scanning instead of leaving the
            // screen, and returns true to consume the key.
            if (goodsListFragment != null) {
                closeGoodsListFragment();
                resumeScanning();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
