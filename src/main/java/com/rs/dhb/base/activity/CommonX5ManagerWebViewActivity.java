/*
 * Opens the manager web page through CommonWebViewActivity, passing the title and url as the
 * extras "title" and "url".
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.login.activity.CommonWebViewActivity;

/**
 * 管理端网页：标题与 url 由调用方给出
 */
public class CommonX5ManagerWebViewActivity extends CommonWebViewActivity {

    public static void startWithTitle(Activity activity, String title, String url, boolean showTitle) {
        activity.startActivity(new Intent(activity, CommonX5ManagerWebViewActivity.class)
                .putExtra("title", title).putExtra("url", url));
    }
}
