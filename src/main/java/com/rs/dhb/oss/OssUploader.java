/*
 * Turns bitmaps into JPEG files, then uploads those files to an OSS bucket using short-lived STS
 * credentials. Callers run the two steps in order. upload() writes every bitmap into a fresh cache
 * folder and hands back the file paths. uploadFiles() then pushes each path on a worker thread and
 * reports the public object addresses on the UI thread. No state is kept between calls: the folder
 * path and the parameter object carry everything.
 */
package com.rs.dhb.oss;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.pay.model.GetUploadParamsForStsData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Uploads pictures to the file store (Aliyun OSS) with the temporary rights of
 * Upload/getUploadParamsForSts. upload() writes the pictures to JPEG files in a folder of their
 * own; uploadFiles() puts each file into the bucket and answers, on the main thread, with the
 * files' addresses in the store.
 */
public class OssUploader {

    public interface UploadListener {
        void onPrepared(ArrayList<String> values, String uploadPathKey);
    }

    public interface UploadCallback {
        void onSuccess(ArrayList<String> serverVersionUrls);

        void onFailure(String reason);
    }

    /**
     * Runs synchronously on the caller's thread, including the listener call, so compressing many
     * bitmaps blocks that thread.
     */
    public void upload(Map<Integer, Bitmap> bitmaps, UploadListener listener) {
        // The millisecond suffix gives each call its own folder, e.g. cache/oss_123 holding 0.jpg
        // and 2.jpg for map keys 0 and 2.
        File dir = new File(AppUtils.appContext.getCacheDir(), "oss_" + System.currentTimeMillis());
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<String>();
        for (Map.Entry<Integer, Bitmap> entry : bitmaps.entrySet()) {
            File file = new File(dir, entry.getKey() + ".jpg");
            try {
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 90 on the 0 to 100 JPEG scale.
                entry.getValue().compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // Only files written without an IOException are listed, so paths can be shorter
                // than the map; a failed file is skipped and the loop goes on.
                paths.add(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Gets the paths in map iteration order, and the folder path as uploadPathKey.
        listener.onPrepared(paths, dir.getPath());
    }

    public void uploadFiles(final Activity activity, final ArrayList<String> paths,
                            final GetUploadParamsForStsData params, final UploadCallback callback) {
        // Network calls may not run on the main thread, so each call starts a new thread for the
        // whole upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> urls = new ArrayList<String>();
                String error = null;
                try {
                    OSSClient client = new OSSClient(activity.getApplicationContext(), params.getEndpoint(),
                            new OSSStsTokenCredentialProvider(params.getAccess_key_id(),
                                    params.getAccess_key_secret(), params.getSecurity_token()));
                    for (String path : paths) {
                        // The key joins the dir prefix, the current millis and the local file
                        // name, adding no separator after dir; with dir "a/", millis 123 and file
                        // 0.jpg the key is "a/123_0.jpg".
                        String key = params.getDir() + System.currentTimeMillis() + "_" + new File(path).getName();
                        // putObject blocks until this file is stored, so files go up one at a time
                        // in list order.
                        client.putObject(new PutObjectRequest(params.getBucket(), key, path));
                        urls.add(client.presignPublicObjectURL(params.getBucket(), key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
                final String reason = error;
                // Both callbacks are delivered on the UI thread so they can touch views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reason == null) {
                            callback.onSuccess(urls);
                        } else {
                            callback.onFailure(reason);
                        }
                    }
                });
            }
        }).start();
    }
}
