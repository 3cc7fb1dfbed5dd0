package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版本安装包下载：把 url 下载到固定位置（DOWNLOAD_DIR + DOWNLOAD_FILE_NAME），完成后关闭
 */
public class DHBDownloadDialog extends Dialog {

    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/DHBDownload/";
    public static final String DOWNLOAD_FILE_NAME = "dhb.apk";

    private final Activity activity;
    private final String url;
    private TextView progressView;

    public DHBDownloadDialog(Activity activity, String url, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        progressView = new TextView(getContext());
        progressView.setPadding(40, 40, 40, 40);
        progressView.setText("0%");
        setContentView(progressView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            long total = response.body().contentLength();
            new File(DOWNLOAD_DIR).mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(DOWNLOAD_DIR + DOWNLOAD_FILE_NAME)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    showProgress(total > 0 ? (int) (done * 100 / total) + "%" : String.valueOf(done));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void showProgress(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setText(text);
            }
        });
    }
}
