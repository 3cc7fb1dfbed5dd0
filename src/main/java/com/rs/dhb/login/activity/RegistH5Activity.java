/*
 * Hosts a WebView that shows either a help page or a dealer registration page, chosen from the
 * "action" intent extra, and links that page to native code. The page calls the "backapp"
 * JavaScript object to close the screen, return a registration result, or open the industry
 * chooser. That chooser posts a RefershCommonH5WebView event when it exits, and this activity
 * receives it through EventBus and reloads the page. When the page asks for a file, the pending
 * callback is stored and a picture dialog offers gallery or camera. onActivityResult then passes
 * the chosen Uri to deliverResult, which clears the callback so each request is answered once.
 */
package com.rs.dhb.login.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.home.model.RefershCommonH5WebView;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.utils.PhoneUtils;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.orhanobut.logger.AppDebug;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册H5界面
 */
public class RegistH5Activity extends DHBActivity {

    /**
     * Also used as the page name for the MobclickAgent page start and end calls in onResume and
     * onPause.
     */
    private static final String TAG = "RegistH5Activity";
    @BindView(R.id.regist_h5_web)
    WebView webView;

    /**
     * Pending single-Uri callback stored by the openFileChooser overloads; null when no such
     * request is waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending array callback stored by onShowFileChooser; deliverResult sets it back to null once
     * answered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Source image that saveCroppedPicture decodes.
     */
    private Uri pictureUri;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    private final int requestCamera = 1;
    private final int requestGallery = 2;
    private final int requestCrop = 3;
    private PictureChoiseDialog pictureChoiceDialog;
    /**
     * Set by openCamera before the camera starts, and read again when the camera returns
     * RESULT_OK.
     */
    private String cameraFilePath = "";
    private String savedImagePath;
    /**
     * Created while the activity is being constructed, so it posts to the main thread; the BackApp
     * methods use it because the WebView calls JavaScript interface methods on a background
     * thread.
     */
    private Handler handler = new Handler();
    
    /**
     * 选择行业
     */
    public static final String INDUSTRY_SELECTION = "industry-selection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_h5);
        // Binding must happen before initWebView, because webView is injected here.
        ButterKnife.bind(this);
        initWebView();
        initPictureDialog();
        // Registration lets onRefreshEvent receive refresh posts; onDestroy unregisters it to
        // match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is nothing to go back to does
        // the activity handle the key normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private void initWebView() {
        // Remote debugging of web contents is enabled only when AppDebug.debug is set, and only on KitKat
        // or later where the call exists.
        if(AppDebug.debug) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure sub-resources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        String cacheAppPath = getApplicationContext().getCacheDir().getAbsolutePath();
        // The app cache is stored under the application's cache directory.
        webSettings.setAppCachePath(cacheAppPath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webView.loadUrl(getStartUrl());

        // Exposes a BackApp instance to page scripts as window.backapp.
        webView.addJavascriptInterface(new BackApp(), "backapp");
        
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if(url.startsWith("tel://")) {
                        PhoneUtils.dial(context, url);
                        return true;
                    }
                }catch (Exception e) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                try {
                    // An earlier unanswered request is first given null so its page is not left
                    // waiting, and then the new callback replaces it.
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                    }
                    uploadMessageAboveL = filePathCallback;
                    pictureChoiceDialog.show();
                } catch (Exception e) {
                }
                // Returns true even when showing the dialog threw, so the WebView treats the
                // request as handled.
                return true;
            }

            // The older chooser entry points all end in the two-argument version, which ignores
            // acceptType and capture and always offers the same picture dialog.
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }

            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                pictureChoiceDialog.show();
            }
        });
    }

    /**
     * Answers whichever callbacks are pending, then nulls them so later calls do nothing. A null
     * result means cancel and is passed as a null array; otherwise the Uri is wrapped as a
     * one-element array.
     */
    private void deliverResult(Uri result) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessageAboveL = null;
        }
    }

    private class BackApp {

        /**
         * Each call is posted to the main thread before it touches the activity.
         */
        @JavascriptInterface
        public void back() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void finishReg(final String value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("finishReg", value);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });
        }
        
        @JavascriptInterface
        public void jumpPage(final String jumpType) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty jumpType does nothing, and only INDUSTRY_SELECTION is acted
                    // on; any other value is ignored.
                    if(TextUtils.isEmpty(jumpType)){
                        return;
                    }
                    // 跳转到选择行业界面
                    if(jumpType.equals(INDUSTRY_SELECTION)){
                        Intent intent = new Intent(context, TradeChoiseActivity.class);
                        AppUtils.startActivitySlideRight(intent,RegistH5Activity.this);
                    }
                }
            });
        }

    }

    private void initPictureDialog() {
        // Dialog button IDs pick the source: the tk button opens the gallery and the xj button
        // opens the camera.
        pictureChoiceDialog = new PictureChoiseDialog(this, R.style.dialog, new ResultCallback() {
            @Override
            public void callBack(int resultCode, Object data) {
                switch (resultCode) {
                    case R.id.pic_choise_btn_tk:
                        openGallery();
                        break;
                    case R.id.pic_choise_btn_xj:
                        openCamera();
                        break;
                    default:
                        break;
                }
            }
        });

        // The back key and outside taps do not close the dialog, so the cancel listener runs only
        // on an explicit cancel(), and then answers the page with null.
        pictureChoiceDialog.setCancelable(false);
        pictureChoiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverResult(null);
            }
        });
    }

    /**
     * 裁剪后储存图片
     */
    private void saveCroppedPicture() {
        Bitmap photo = null;
        try {
            // If the stream cannot be opened, savedImagePath keeps its earlier value and delivery
            // below is still attempted with it.
            photo = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(pictureUri));
            String imageName = System.currentTimeMillis() + ".jpg";
            savedImagePath = FileHelper.saveBitmap(this, imageName,
                    photo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            deliverImageFile(savedImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取图片文件回传
     */
    public void deliverImageFile(final String imagePath) throws Exception {

        // Only an existing, non-empty file is delivered, as a FileProvider content Uri under the
        // authority packageName + ".android7.fileprovider"; otherwise no callback is answered.
        final File f = new File(imagePath);
        if (f.exists() && f.length() > 0) {
            deliverResult(FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".android7.fileprovider", f));
        }
    }

    protected void openGallery() {
        // Picks from external images; the chosen item arrives as data.getData() under
        // requestGallery.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        startActivityForResult(i, requestGallery);
    }

    protected String getStartUrl() {
        String jumpUrl = "";
        Intent intent = getIntent();
        String action = intent.getStringExtra("action");
        // "help" loads the help document with the device token as skey; any other or missing
        // action loads the registration page for the current company id.
        if ("help".equals(action)) {
            jumpUrl = C.H5Url + "/html/common/help_document.html?from=android&skey=" + AppUtils.deviceToken;
        } else {
            jumpUrl = C.H5Url + "/html/common/reg_dealer.html?company_id=" + C.getCurrentCompanyId() + "&from=android";
        }
        // The finished URL passes through AppDebug.h5Url before it is loaded.
        return AppDebug.h5Url(jumpUrl);
    }

    /**
     * Delivered on the main thread, so the reload can touch the WebView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefershCommonH5WebView event) {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 调用摄像头。
     */
    public void openCamera() {
        Intent i2 = new Intent("android.media.action.IMAGE_CAPTURE");

        // The file name is the current time in milliseconds under the bxt_image folder on external
        // storage, and the parent folders are created when needed.
        File tempFile = new File(Environment.getExternalStorageDirectory() + "/bxt_image/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!tempFile.exists()) {
            tempFile.getParentFile().mkdirs();
        } else {
            // 如果存在,则清空文件
            if (tempFile.exists()) {
                tempFile.delete();
            }

        }

        cameraFilePath = tempFile.getPath();

        // The camera writes the photo straight into tempFile through a FileProvider Uri, so no
        // image data comes back in the result intent.
        i2.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".android7.fileprovider", tempFile));

        startActivityForResult(i2, requestCamera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture dialog is dismissed first, whatever the request or result.
        if (pictureChoiceDialog != null) {
            pictureChoiceDialog.dismiss();
        }
        switch (requestCode) {
            case requestCamera:
                if (resultCode == Activity.RESULT_OK) {
                    File mFileTemp = new File(cameraFilePath);
                    deliverResult(FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".android7.fileprovider", mFileTemp));
                }
                break;
            case requestGallery:
                try {
                    // On a cancelled pick data can be null; the NullPointerException is caught and
                    // the cancel branch below answers the page.
                    deliverResult(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case requestCrop:
                if (data != null) {
                    saveCroppedPicture();
                }
                break;
        }
        // A cancel from any request delivers null. If a result was already delivered above, the
        // callbacks are null by now and this does nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            deliverResult(null);
        }
    }

}
