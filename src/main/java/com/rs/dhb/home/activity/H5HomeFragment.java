/*
 * Shows the home page as a web page inside a cached web view fragment, building its start URL from
 * the session key, supplier flag, status bar height, login state and visitor state, and mapping
 * asset requests into a js folder. The supplier flag arrives through the arguments bundle from
 * newInstance and is read in onCreateView, before getStartUrl uses it. When the fragment becomes
 * visible again, cart data is pushed into the page through the syncCart JavaScript call. A tap on
 * the failure layout reloads the page and hides that layout.
 */
package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.CacheWebViewFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartShowResult;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.tencent.smtt.sdk.WebView;


import app.cart.CartManager;

public class H5HomeFragment extends CacheWebViewFragment {
    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.failed_layout)
    RelativeLayout failed_layout;

    /**
     * Supplier flag sent in the start URL; stays "F" when the argument is missing or empty.
     */
    private String isMoreSupplier = "F";

    /**
     * Integer division truncates, so 5,999 ms gives 5 seconds.
     */
    private long currentTimeSeconds() {
        return System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * The flag is stored under the "data" key that onCreateView reads back; create the fragment
     * this way so getArguments() is not null there.
     */
    public static H5HomeFragment newInstance(String isMoreSupplier) {
        H5HomeFragment h5HomeFragment = new H5HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", isMoreSupplier);
        h5HomeFragment.setArguments(bundle);
        return h5HomeFragment;
    }

    private String getValetOrderFlag() {
        // Sent as is_valet_order: "T" while logged in, otherwise "F".
        return AppUtils.isLoggedIn ? "T" : "F";
    }

    @Override
    public String resolveAssetPath(String requestedUrl, String requestedJson) {
        // Only requestedJson decides the path, so "home.json" becomes "js/home.json".
        return "js/" + requestedJson;
    }

    /**
     * No loading indicator is shown for this page.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoadError() {
        failed_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddCart(String json) {
        CartManager.handleH5Cart(json);
    }

    @Override
    public String getStartUrl() {
        String supplierFlag = isMoreSupplier;
        String token = AppUtils.deviceToken;
        int statusHeight = AppUtils.getStatusBarHeight(getContext());
        // appVersion is only appended for non-visitors
        String url = C.H5Url + "/mobile-index/?skey=" + token +
                "&isMoreSupplier=" + supplierFlag + "&platform=android&statusHeight=" + statusHeight +
                "&is_valet_order=" + getValetOrderFlag() +
                "&timestamp=" + currentTimeSeconds() +
                "&guest=" + (ConfigHelper.isVisitor() ? "T" : "F&appVersion=1");
        // the session key is masked in the log
        AppDebug.log("h5_home: " + url.replace("skey=" + token, "skey=***"));
        return url;
    }

    @Override
    public WebView createWebView() {
        // Returns the view bound in onCreateView, so it is null if called before binding.
        return mWebView;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Reload first, then hide the failure layout so the page area is visible again.
        failed_layout.setOnClickListener(v -> {
            refresh();
            failed_layout.setVisibility(View.GONE);
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_h5_home, null);
        ButterKnife.bind(this, view);
        // The arguments bundle is set by newInstance; an empty or missing value keeps the default
        // "F".
        String isMoreSupplier = getArguments().getString("data");
        if (!StringUtils.isEmpty(isMoreSupplier)) {
            this.isMoreSupplier = isMoreSupplier;
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The sync runs only when toggleRefreshing returns true; a null cart sends the empty
            // JSON object "{}".
            if (CartManager.toggleRefreshing()) {
                CartShowResult.CartShowData map = CartManager.getCartShowData();
                String data = "{}";
                if (map != null) {
                    data = JsonUtils.toJsonString(map);
                }
                callJavascript("syncCart", data);
            }
        }
    }

    public void refresh() {
        // Guards against a call before ButterKnife has bound the view.
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
