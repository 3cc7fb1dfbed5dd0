/*
 * Base fragment that hosts a web view supplied by a subclass, loads the subclass's start page and
 * links that page to native screens. initWebView, run from onViewCreated, creates the view,
 * applies settings and clients, records the start page's host, starts loading it, and then builds
 * the picture dialog. A page's file chooser opens that dialog, and the gallery or camera image
 * returns through onActivityResult to deliverFileResult, which answers and clears the pending
 * chooser callback. Page scripts call the bridge registered as "android". Its methods post their
 * work onto the fragment's handler, and the JSON passed to jumpTo selects a native screen in
 * handleJsAction.
 */
package com.rs.dhb.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.ADActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.message.activity.DetailMessageActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the start URL, the web view, the loading and error views and the asset path
 * lookup. They may also override onAddCart and onPostTheme, which are empty here.
 */
public abstract class CacheWebViewFragment extends DHBFragment {
    /**
     * Path of the file the camera is asked to write. openCamera sets it before launching, and
     * onActivityResult rebuilds the result URI from it. It stays empty until a capture has been
     * started.
     */
    private String imagePath = "";
    /**
     * Bridge methods are called on a web view thread, not the UI thread. Posting through this
     * handler moves their work to the looper of the thread that built the fragment.
     */
    private Handler handler =new Handler();
    private Uri imageUri;
    /**
     * Codes 1 and 2 mark camera and gallery results, so onActivityResult can tell them from other
     * results such as the scanner's 201 or goods detail's 0.
     */
    private final int cameraRequestCode = 1;
    private final int pickRequestCode = 2;
    private final int fileRequestCode = 3;
    private PictureChoiseDialog pictureDialog;
    /**
     * Pending chooser callback of the older single-URI form, set by chooseFile.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending chooser callback of the array form, set by onShowFileChooser.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    public boolean loading = false;
    private WebView webView;
    /** The start page's site: only its pages load in this web view, beside the native bridge. */
    private String startHost;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }

    /**
     * Answers whichever chooser callback is pending and then clears it, so a callback is not
     * answered a second time by a later result. A null result, from a cancel or a failed pick, is
     * passed on as null. For the array form, a non-null URI is wrapped as a one-element array.
     */
    private void deliverFileResult(Uri result){
        if(fileCallback != null){
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
        if(fileCallbacks != null){
            if(result == null){
                fileCallbacks.onReceiveValue(null);
            }else{
                fileCallbacks.onReceiveValue(new Uri[] {result});
            }
            fileCallbacks = null;
        }
    }

    /**
     * Names the target file after the current time in milliseconds plus ".jpg", inside bxt_image
     * under external storage, so successive captures get distinct names.
     */
    public void openCamera() {
        // 拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = new File(Environment.getExternalStorageDirectory()
                + "/bxt_image/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // A missing file gets its parent folder created. A leftover file with the same name is
        // deleted so the camera writes a fresh one.
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        // The path is stored before launching, because the camera writes to the given output and
        // onActivityResult needs this path to report the image.
        imagePath = file.getPath();
        // The URI that FileUriUtil gives for the file is passed as the camera's output target.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUriForFile(getContext(), file));
        this.startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * Asks for a pick from external image media. The chosen item comes back under code 2.
     */
    protected void openGallery() {
        Intent localIntent = new Intent("android.intent.action.PICK", null);
        localIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        this.startActivityForResult(localIntent, pickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only reach the superclass.
        if (requestCode == cameraRequestCode || requestCode == pickRequestCode) {
            Uri result = null;
            // Any result other than RESULT_OK leaves the result null, so the page's chooser is
            // answered with null instead of waiting.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == cameraRequestCode) {
                    // The camera result is rebuilt from the stored imagePath rather than from
                    // data, since the image was written to that file.
                    result = FileUriUtil.getUriForFile(getContext(), new File(imagePath));
                } else if (data != null) {
                    // The gallery result is the picked item's URI. A missing data intent leaves it
                    // null.
                    result = data.getData();
                }
            }
            deliverFileResult(result);
        }
    }

    /**
     * Inflates the load error layout and makes its confirm text finish the host activity.
     */
    private void setupErrorView(){
        LayoutInflater inflater=getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_load_error, null);
        TextView loadError_confirm_tv=layout.findViewById(R.id.loadError_confirm_tv);
        loadError_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    private void initPictureDialog(){
        // The dialog's gallery and camera buttons map to openGallery and openCamera. Each of these
        // starts an activity whose result later completes the pending chooser.
        pictureDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ResultCallback() {
            @Override
            public void callBack(int resultKey, Object data1) {
                switch (resultKey) {
                    case R.id.pic_choise_btn_tk:
                        openGallery();
                        break;
                    case R.id.pic_choise_btn_xj:
                        openCamera();
                        break;
                }
            }
        });
        // Back presses and outside touches do not dismiss the dialog. The cancel listener below
        // runs when the dialog is cancelled through cancel(), and it answers the chooser with
        // null.
        pictureDialog.setCancelable(false);
        pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                deliverFileResult(null);
            }
        });

    }


    /**
     * 触发JS方法
     * @param methodName
     * @param value
     */
    public void callJavascript(String methodName, String value) {
        // escape the value so it stays inside the single-quoted JS string literal
        String escapedValue = String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Builds "javascript:name('value')". For example, method setTheme with value it's becomes
        // javascript:setTheme('it\'s'). A null value becomes the text "null" through
        // String.valueOf. The method name is inserted as given, and the script's return value is
        // not used.
        webView.evaluateJavascript("javascript:" + methodName + "('" + escapedValue + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                //此处为 js 返回的结果
            }
        });
    }

    private void initWebSettings(){
        // Remote debugging of page contents is turned on only when the debug flag is set and the
        // device is on API 19 or later.
        if (com.orhanobut.logger.AppDebug.debug && Build.VERSION.SDK_INT >= 19){
            webView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = webView.getSettings();
        //2.支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        //支持https和http混合
        if (Build.VERSION.SDK_INT >= 21){
            // Mode 0 is WebSettings' MIXED_CONTENT_ALWAYS_ALLOW, so https pages may load http
            // resources, as the comment above says.
            webSettings.setMixedContentMode(0);
        }
        //支持自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持App缓存
        webSettings.setAppCachePath(Objects.requireNonNull(getContext()).getFilesDir().getAbsolutePath() + "cache/");
        // Caps the app cache at 20 * 1024 * 1024 = 20,971,520 bytes.
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        //支持AppCache
        webSettings.setAppCacheEnabled(true);
        //支持文件读取
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //Android JS交互
        //規定好定義方法的類對象與類名稱
        webView.addJavascriptInterface(new JavaScriptBridge(), "android");
        // The client first tries to serve requests from assets, then routes navigations. It hands
        // app schemes and other hosts to outside apps, and it shows the subclass's loading and
        // error views.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.e("webViewLog", "onPageFinished: ");
                // A finished page shows the error view only when the network check fails. A page
                // that finishes while offline ends on the subclass error view.
                if (!ZenviDexNet.checkNetworkState(getActivity())) {
                    showLoadError();
                }
            }

            @Override
            public void onPageStarted(final WebView webView, String s, Bitmap bitmap) {
                // showLoading is posted rather than called, so it runs after this callback on the
                // handler's thread.
                handler.post(CacheWebViewFragment.this::showLoading);
                super.onPageStarted(webView, s, bitmap);
                Log.e("webViewLog", "onPageStarted: ");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                webResourceResponse.getStatusCode();
            }


             // Only URLs containing the one chunk script name are served locally, from the asset
             // path that resolveAssetPath returns. Every other URL gives null, so the web view
             // fetches it as usual.
             private WebResourceResponse resolveResponse(String url) {
                if (StringUtils.isEmpty(url)){
                    return null;
                }
                if (url.contains("commons.818c0fce.chunk.js")){
                    InputStream stream = null;
                    try {
                        stream = getContext().getApplicationContext().getAssets().open(resolveAssetPath(url, "commons.818c0fce.chunk.js"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String suffix = url.substring(url.lastIndexOf(".") + 1);
                    if (StringUtils.isEmpty(suffix)){
                        return null;
                    }
                    return new WebResourceResponse(FileHelper.MIME.valueOf(suffix).name, "utf-8", stream);
                }else{
                    return null;
                }
             }

             @Override
             public WebResourceResponse shouldInterceptRequest(WebView view,String url){
                 // Both request-object overloads below route to this string form, so the asset
                 // lookup applies whichever overload the engine calls.
                 WebResourceResponse response = resolveResponse(url);
                 if (response != null){
                     return response;
                 }
                 return super.shouldInterceptRequest(view, url);
             }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                 if (urls == null) {
                     return false;
                 }
                try{
                    // The listed schemes belong to outside apps or the phone, so they open through
                    // ACTION_VIEW. If no app takes them, the exception is swallowed and true still
                    // keeps the page from navigating to the scheme.
                    if(urls.startsWith("weixin://")
                            ||urls.startsWith("alipays://")
                            || urls.startsWith("mailto://")
                            || urls.startsWith("tel://")
                            || urls.startsWith("dianping://")
                            ){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return true;
                }
                // any other site's address opens outside
                if (!Objects.equals(startHost, Uri.parse(urls).getHost())) {
                    // For example, with start host a.example, a link to b.example/x opens outside,
                    // while a.example/y stays here. Objects.equals treats two null hosts as equal.
                    openUrl(urls);
                    return true;
                }
                Map<String, String> extraHeaders = new HashMap<String, String>();
                // Each same-host navigation is reloaded by hand so that every such load carries
                // this Referer header.
                extraHeaders.put("Referer", C.WeChatPayUrl);
                view.loadUrl(urls, extraHeaders);
                 return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Forwards to the string overload, which consults resolveResponse before the
                // default handling.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });

        //1.设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Each console message is logged with its level, after a line that carries
                // AppUtils.deviceToken.
                com.orhanobut.logger.AppDebug.log("onConsoleMessage："+"now-----------------"+AppUtils.deviceToken+"-------------------------");
                com.orhanobut.logger.AppDebug.log("onConsoleMessage:" + consoleMessage.message() + " level:"
                        + consoleMessage.messageLevel());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (Build.VERSION.SDK_INT < 23){
                    if (title.contains("404") || title.contains("500")){
                    }else if (title.contains("Error")){
                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView view,ValueCallback<Uri[]> callbacks
                    ,FileChooserParams params) {
                // A still-pending array callback is answered with null before being replaced, so
                // the earlier request is not left open. True is returned in every case, telling
                // the web view the app handles this chooser, even if showing the dialog throws.
                try {
                    if (fileCallbacks != null){
                        fileCallbacks.onReceiveValue(null);
                    }
                    fileCallbacks = callbacks;
                    pictureDialog.show();
                } catch (Exception e) {

                }
                return true;
            }

            // Not an override. It routes to chooseFile with an empty accept type.
            public void openChooser(ValueCallback<Uri> valueCallback) {
                chooseFile(valueCallback, "");
            }

            // Single-URI chooser entry point, routed to chooseFile with the page's accept type.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                chooseFile(valueCallback, acceptType);
            }

            // The accept type is not consulted. Every request opens the same gallery-or-camera
            // image dialog, and the chosen result later reaches fileCallback.
            public void chooseFile(ValueCallback<Uri> valueCallback,
                                    String acceptType){
                fileCallback = valueCallback;
                pictureDialog.show();
            }
        });
        // The host is recorded before loading so that the first navigation check can compare
        // against it. A start URL without a host leaves startHost null.
        String startUrl = getStartUrl();
        startHost = Uri.parse(startUrl).getHost();
        webView.loadUrl(startUrl);

    }

    /**
     *  Android交互JS类
     */

    private class JavaScriptBridge {
        //规定好方法名称
        @JavascriptInterface
        public void postTheme( final String value) {
            // Each bridge method posts to the handler, carrying the page's argument in the lambda.
            // No bridge method returns a value to the script.
            handler.post(() -> onPostTheme(value));
        }

        @JavascriptInterface
        public void jumpTo(final String json) {
            // The page passes a JSON command that handleJsAction decodes after the post.
            handler.post(() -> handleJsAction(json));
        }

        @JavascriptInterface
        public void loginOut(){
            // The host activity's logout runs through handleLoginOut.
            handler.post(CacheWebViewFragment.this::handleLoginOut);
        }

        @JavascriptInterface
        public void addCart(String productName) {
            handler.post(()-> onAddCart(productName));
        }
    }

    /**
     * Expects {"type": ..., "data": {...}}. For example,
     * {"type":"goods_details","data":{"id":"12"}} calls openGoodsDetail("12"). An unknown type
     * does nothing. Malformed JSON, or a missing data object for a type that reads it, throws an
     * exception that is caught and printed, so nothing opens.
     */
    public void handleJsAction(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String type = data.optString("type");
            JSONObject params = data.optJSONObject("data");
            switch (type) {
                case "chain":
                    openUrl(params.optString("url"));
                    break;
                case "goods_list":
                    if (params == null) {
                        // goods_list is the one case that checks for missing data, and then opens
                        // the list with no extras.
                        openGoodsList(null, null, null, null, null);
                    } else {
                        openGoodsList(params.optString("title"), params.optString("full_gift_id"),
                                params.optString("category_id"), params.optString("brand_id"), params.optString("goods_type"));
                    }
                    break;
                case "category_list":
                    // Sets the shared network flag and passes the raw data object to the host
                    // activity, which this case casts to HomeActivity.
                    AppUtils.isNetworkAvailable = true;
                    ((HomeActivity) getActivity()).onCategoryData(params);
                    break;
                case "package_list":
                    openComboList();
                    break;
                case "sale_list":
                    openSaleList();
                    break;
                case "full_details":
                    openFullDiscountDetail(params.optString("id"));
                    break;
                case "goods_details":
                    openGoodsDetail(params.optString("id"));
                    break;
                case "sale_details":
                    openSaleDetail(params.optString("id"));
                    break;
                case "package_details":
                    openComboDetail(params.optString("id"));
                    break;
                case "coupon":
                    openDiscount();
                    break;
                case "quick_buy":
                    openQuickBuy();
                    break;
                case "message":
                    openContainer();
                    break;
                case "message_web":
                    // The action "msgAfficheContent" maps to type "custom", and any other action
                    // maps to "system".
                    openSingleMessage(params.optString("ids"), params.optString("action").equals("msgAfficheContent") ? "custom" : "system");
                    break;
                case "message_sys_list":
                    // An is_affiche of "T" maps to "custom", and anything else maps to "system".
                    openMessageDetail(params.optString("title"), params.optString("is_affiche").equals("T") ? "custom" : "system");
                    break;
                case "search":
                    openSearch();
                    break;
                case "cart":
                    openCart();
                    break;
                case "goods_scan":
                    // The scanner is launched from the permission callback, under request code
                    // 201.
                    requestCameraPermission(granted -> openScan());
                    break;
                case "supplier_list":
                    openProviderChoice();
                    break;
                case "sansudai":
                    openAd(params.optString("request_url"));
                    break;
                case "suit":
                    openComboListPage();
                    break;
                case "dhbError":
                    // Lets the page itself show the subclass error view.
                    showLoadError();
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void openComboListPage(){
        AppUtils.startActivitySlideRight(new Intent(getActivity(), ComboListActivity.class), getActivity());
    }

    public void openAd(String requiredUrl){
        Intent intent = new Intent(getActivity(), ADActivity.class);
        intent.putExtra("adUrl", requiredUrl);
        startActivity(intent);
    }

    public void openComboList(){
        AppUtils.startActivitySlideRight(new Intent(getActivity(), ComboListActivity.class), getActivity());
    }

    public void openProviderChoice(){
        Intent intent = new Intent(getActivity(), ChoiseProviderActivity.class);
        intent.putExtra("isfirst", false);
        AppUtils.startActivitySlideRight(intent, getActivity());
    }

    private void openScan(){
        startActivityForResult(new Intent(getActivity(), ScanNewActivity.class), 201);
    }

    private void openCart(){
        AppUtils.startActivitySlideRight(new Intent(getActivity(), NewCartActivity.class), getActivity());
    }

    public void openSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    public void openQuickBuy() {
        Intent intent = new Intent(getActivity(), QuickBuyActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);

    }

    /**
     * Each non-empty argument becomes an extra, and empty or null ones are left out.
     * handleJsAction passes goods_type as tag_id.
     */
    public void openGoodsList(String title, String full_gift_id, String category_id, String brand_id, String tag_id) {
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        if (!StringUtils.isEmpty(full_gift_id)) {
            intent.putExtra("full_gift_id", full_gift_id);
        }
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!StringUtils.isEmpty(category_id)) {
            intent.putExtra("category_id", category_id);
        }
        if (!StringUtils.isEmpty(brand_id)) {
            // brand_id is stored under the key "brand", not "brand_id".
            intent.putExtra("brand", brand_id);
        }
        if (!StringUtils.isEmpty(tag_id)) {
            intent.putExtra("tag_id", tag_id);
        }
        startActivity(intent);
    }

    /**
     * The promotion id goes under "promotion_id", the same key that openSaleDetail uses.
     */
    public void openFullDiscountDetail(String id) {
        Intent intent = new Intent(getActivity(), FullDiscountDetailActivity.class);
        intent.putExtra("promotion_id", id);
        AppUtils.startActivitySlideRight(intent, getActivity());
    }


    public void openComboDetail(String id) {
        Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
        intent.putExtra("package_id", id);
        AppUtils.startActivitySlideRight(intent, getActivity());
    }

    public void openSaleDetail(String id) {
        Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
        intent.putExtra("promotion_id", id);
        AppUtils.startActivitySlideRight(intent, getActivity());
    }

    public void openSaleList() {
        startActivity(new Intent(getActivity(), SaleListActivity.class));
    }

    public void openSingleMessage(String detailItem, String type) {
        Intent intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
        intent.putExtra("detailItem", detailItem);
        if (!StringUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        AppUtils.startActivitySlideRight(intent, getActivity());
    }

    public void openMessageDetail(String title, String type) {
        Intent intent = new Intent(getActivity(), DetailMessageActivity.class);
        // The message type goes under the key "a".
        intent.putExtra("a", type);
        intent.putExtra("title", title);
        AppUtils.startActivitySlideRight(intent, getActivity());
    }

    public void openGoodsDetail(String id) {
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", id);
        // Started through this fragment with request code 0, so the result returns to this
        // fragment's onActivityResult and is passed to the superclass only.
        AppUtils.startFragmentForResultSlideRight(intent, this, 0);

    }

    public void openContainer() {
        AppUtils.startActivitySlideRight(new Intent(getActivity(), ContainerActivity.class), getActivity());
    }

    public void openDiscount() {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        // Sets the discount screen's action extra to 2 and its hide-right flag to false.
        intent.putExtra("DISCOUNT_ACTION", 2);
        intent.putExtra("DISCOUNT_HIDE_RIGHT", false);
        startActivity(intent);
    }

    public void openRegister(){
        // Started through the activity with request code 400, so the result goes to the activity,
        // not to this fragment.
        AppUtils.startActivityForResultSlideRight(new Intent(getActivity(), RegistH5Activity.class) ,getActivity(), 400);
    }

    public void handleLoginOut(){
        // Logs out only when the host is a DHBActivity. Any other host does nothing.
        if (getActivity() instanceof DHBActivity) {
            ((DHBActivity) getActivity()).logout();
        }
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. Any exception while parsing or starting
     * is swallowed, so the current page stays.
     */
    public void openUrl(String url){
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }

    /**
     * Hook for subclasses, reached through the bridge's addCart after the handler post. It does
     * nothing here.
     */
    public void onAddCart(String value){
    }

    /**
     * Hook for subclasses, reached through the bridge's postTheme after the handler post. It does
     * nothing here.
     */
    public void onPostTheme(String value){

    }

    /**
     * The host of this URL becomes startHost, which decides which navigations stay in the view.
     */
    public abstract String getStartUrl();

    /**
     * Called once by initWebView, before any settings or clients are applied.
     */
    public abstract WebView createWebView();

    /**
     * Posted at each page start.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public abstract void showLoading();

    /**
     * Called when a page finishes without network, and on the page's dhbError command.
     */
    public abstract void showLoadError();

    /**
     * Returns the asset path used to serve the local chunk script for the given URL.
     */
    public abstract String resolveAssetPath(String url,String fileName);

    /**
     * The order matters: the view must exist before initWebSettings configures it and starts
     * loading. The picture dialog is built last, and choosers depend on it.
     */
    public void initWebView(){
        webView = createWebView();
        initWebSettings();
        setupErrorView();
        initPictureDialog();
    }
}
