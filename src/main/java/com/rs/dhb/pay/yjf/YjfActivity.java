/*
 * Shows an H5 payment page in a WebView and turns its outcome into a PayFinishActivity screen.
 * onCreate reads the order number, amount and combine flag from the intent, builds the page URL,
 * and loads the WebView only when an amount is present. The page talks back through the "backapp"
 * JavaScript object, either to close or to report a result through finishReg. The Back key first
 * walks WebView history; with no history left it falls through to onBackPressed, which reports an
 * unpaid result. Image uploads go through a system chooser whose WebView callback waits in one of
 * two fields until onActivityResult answers it.
 */
package com.rs.dhb.pay.yjf;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.activity.PayFinishActivity;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class YjfActivity extends DHBActivity {
    private static final String TAG = "YjfActivity";
    @BindView(R.id.yjf_pay_web)

    WebView webView;// 网页展示控件
    /**
     * Single-URI callback set by the openFileChooser overloads. It is cleared after it receives a
     * value so it is answered only once.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI callback set by onShowFileChooser. When it is pending, onActivityResult routes the
     * result to handleFileResult instead of uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Shared by every chooser launch. onActivityResult and handleFileResult ignore any other code.
     */
    private final static int REQUEST_CODE_FILE_CHOOSER = 1;

    /**
     * An empty ordersNum selects result type "cz", otherwise "pay", both here and in
     * onBackPressed.
     */
    private String ordersNum;
    private String amount;
    private boolean combinePay = false;

    /**
     * Created on the main thread. BackApp posts through it because JavaScript interface calls
     * arrive on a WebView thread, and finishing or starting activities needs the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * 处理多文件选择结果
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        // Builds the URI array from clip data when there is any. A non-null data string then
        // replaces that array with a single URI: a three-image pick with no data string gives
        // three URIs, and a single pick gives one. A cancel or a null intent delivers null, which
        // still answers the pending callback.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) return;

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // The callback is nulled after use so a second result cannot reach the same upload.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * 文件选择结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // With no pending callback, the result has nowhere to go and is dropped.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // The single URI is computed for the older callback path. It is null on cancel or when
            // no intent came back.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (uploadMessageAboveL != null) {
                handleFileResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the payment as not completed (pay_status false) with the same order data
        // finishReg uses. The activity then finishes, so returning does not show this page again.
        Intent intent = new Intent(this, PayFinishActivity.class);
        intent.putExtra("type", StringUtils.isEmpty(ordersNum) ? "cz" : "pay");
        intent.putExtra("paymoney", amount);
        intent.putExtra("method", "quick");
        intent.putExtra("orderNum", ordersNum);
        intent.putExtra("pay_status", false);
        AppUtils.startActivitySlideRight(intent, this);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjf_pay_h5);
        ButterKnife.bind(this);

        ordersNum = getIntent().getStringExtra("ordersNum");
        amount = getIntent().getStringExtra("amount");
        combinePay = getIntent().getBooleanExtra("combinePay", false);

        // Without an amount, the WebView is never configured or loaded, but onKeyDown and
        // onDestroy still use it.
        if (!StringUtils.isEmpty(amount)) setupWebView(buildPayUrl(ordersNum, amount));
    }

    /**
     * 构建H5支付 url
     */
    private String buildPayUrl(String ordersNum, String amount) {
        String combinePayStr = combinePay ? "T" : "F";
        String payUrl = C.H5Url + "/html/common/yijifu.html";
        // The val parameter carries a JSON object inline. For example, order "A1", amount "10" and
        // combinePay false give
        // {"skey":"<deviceToken>","orders_num":"A1","amount":"10","is_combined":"F","source_device":"android"}.
        // A null order number becomes "".
        payUrl += "?from=android&c=QuickApi&a=quickPay&val={\"skey\":\"" + AppUtils.deviceToken
                + "\",\"orders_num\":\"" + (StringUtils.isEmpty(ordersNum) ? "" : ordersNum)
                + "\",\"amount\":\"" + amount
                + "\",\"is_combined\":\"" + combinePayStr
                + "\",\"source_device\":\"android\"}";
        return payUrl;
    }

    /**
     * 初始化 WebView
     */
    private void setupWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to run and to call the backapp object.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(AppDebug.h5Url(url));
        // Exposes BackApp to page scripts as window.backapp.
        webView.addJavascriptInterface(new BackApp(), "backapp");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads override nothing public. Older WebView versions find
            // them by name, so their signatures must stay exactly as written.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                AppDebug.log("NotifyQuikPayActivity", "openFileChoose( ValueCallback uploadMsg, String acceptType )");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                YjfActivity.this.startActivityForResult(Intent.createChooser(i, getString(R.string.tupianxuanze_yby)), REQUEST_CODE_FILE_CHOOSER);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                AppDebug.log("NotifyQuikPayActivity", "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                uploadMessageAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                Intent intentnew = Intent.createChooser(intent, getString(R.string.tupianxuanze_yby));
                YjfActivity.this.startActivityForResult(intentnew, REQUEST_CODE_FILE_CHOOSER);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                AppDebug.log("NotifyQuikPayActivity", "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                uploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                YjfActivity.this.startActivityForResult(Intent.createChooser(intent, getString(R.string.tupianxuanze_yby)), REQUEST_CODE_FILE_CHOOSER);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                AppDebug.log("NotifyQuikPayActivity", "openFileChoose(ValueCallback<Uri> uploadMsg)");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
            }
        });
    }

    /**
     * 回退到app，销毁此页面
     */
    private class BackApp {
        @JavascriptInterface
        public void back() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    YjfActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void finishReg(final String value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty value is ignored. "true" reports success, and any other non-empty
                    // value reports failure; both paths finish this activity.
                    if (!StringUtils.isEmpty(value)) {
                        Intent intent = new Intent(YjfActivity.this, PayFinishActivity.class);
                        String type = StringUtils.isEmpty(ordersNum) ? "cz" : "pay";
                        if ("true".equals(value)) {
                            intent.putExtra("type", type);
                            intent.putExtra("paymoney", amount);
                            intent.putExtra("method", "quick");
                            intent.putExtra("orderNum", ordersNum);
                            intent.putExtra("pay_status", true);
                            AppUtils.startActivitySlideRight(intent, YjfActivity.this);
                            YjfActivity.this.finish();
                        } else {
                            intent.putExtra("type", type);
                            intent.putExtra("paymoney", amount);
                            intent.putExtra("method", "quick");
                            intent.putExtra("orderNum", ordersNum);
                            intent.putExtra("pay_status", false);
                            AppUtils.startActivitySlideRight(intent, YjfActivity.this);
                            YjfActivity.this.finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView releases its resources when the
        // activity goes away.
        webView.removeAllViews();
        webView.destroy();
    }

    // 捕获手机Back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first. Only when there is none does the default
            // handling reach onBackPressed.
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking is paired with onPageStart and onResume below under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
