/*
 * Starts an HTTP GET download as soon as the dialog is created, writing to one fixed path under
 * external storage. The dialog cannot be cancelled while downloading; progress updates its text,
 * an error makes it cancelable, and success closes it and hands the file to FileHelper.installApk.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.rs.dhb.R;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载新版本安装包到固定位置：显示进度，下完安装；下载失败时提示并可关闭
 */
public class DHBDownloadDialog extends Dialog {

    /**
     * Resolved once when the class loads; every download writes to the same dhb.apk here.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/DHBDownload/";
    public static final String DOWNLOAD_FILE_NAME = "dhb.apk";

    private final Activity activity;
    private final String url;
    private TextView progressV;

    public DHBDownloadDialog(Activity activity, String url, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_download);
        progressV = findViewById(R.id.tv_download_progress);
        progressV.setText(activity.getString(R.string.download_progress, 0));
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(DOWNLOAD_DIR, DOWNLOAD_FILE_NAME) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is scaled by 100 and truncated, e.g. 0.456 shows 45.
                progressV.setText(activity.getString(R.string.download_progress, (int) (progress * 100)));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                progressV.setText(R.string.download_failed);
                // Lets back close the dialog only after a failure.
                setCancelable(true);
            }

            @Override
            public void onResponse(File response, int id) {
                // Closed before the installer is launched.
                dismiss();
                FileHelper.installApk(response.getAbsolutePath(), activity);
            }
        });
    }
}
