/*
 * File-system helpers for app storage, plus a multipart upload over a shared OkHttp client. unzip
 * and writeResponseToFile stream bytes through one private copy loop that leaves both streams open
 * for the caller to close. uploadFile runs its request asynchronously and posts every outcome
 * through a main-looper Handler. NetworkCallback methods therefore always run on the main thread,
 * tagged with UPLOAD_TAG and the caller's fileId.
 */
package com.zenvidex.dhbplugin.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zenvidex.dhbplugin.callback.NetworkCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileHelper {

    /** 上传单个文件的回调标记，结果为 String[]{文件标识, 返回内容} */
    private static final int UPLOAD_TAG = 9527;

    /** 文件后缀对应的 MIME 类型，如 MIME.valueOf("js").name */
    public enum MIME {
        /**
         * valueOf needs the exact constant name, so "js" works while any other suffix throws
         * IllegalArgumentException.
         */
        js("application/javascript");

        public final String name;

        MIME(String name) {
            this.name = name;
        }
    }

    /**
     * Created on first use by client() and shared by all uploads.
     */
    private static OkHttpClient uploadClient;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isSdCardMounted() {
        // True only for a read-write mount; a read-only mount reports another state and yields
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 创建目录（已存在则不变），返回原路径 */
    public static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the path comes back whether or not the
            // directory now exists.
            dir.mkdirs();
        }
        return path;
    }

    /** 应用内部存储目录下的子路径；context 为空时返回 "" */
    public static String joinPath(Context context, String subPath) {
        if (context == null || context.getFilesDir() == null) {
            return "";
        }
        // subPath is appended as is, so it needs a leading separator: "/img" gives the files
        // directory plus /img, while "img" would be glued onto the directory name.
        return context.getFilesDir().getAbsolutePath() + subPath;
    }

    /** 建好上级目录并创建空文件 */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile leaves an existing file untouched, so the file is empty only when it
            // did not exist before. An IOException is logged and the File is still returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** 递归删除目录及其内容 */
    public static boolean deleteDir(String path) {
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        // listFiles is null for plain files and unreadable directories, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Child results are ignored, and a directory that still has children fails to delete, so
        // the return value speaks only for the top entry.
        return file.delete();
    }

    /** 删除文件或目录；路径为空时不做事 */
    public static boolean deleteFile(String path) {
        return path != null && deleteRecursive(new File(path));
    }

    /** 以 JPEG 保存到应用图片目录，返回文件路径；失败返回 null */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Falls back to internal storage when external storage is unavailable and this call
        // returns null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            // try-with-resources closes the stream before the return completes, so the returned
            // path names a finished file.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 打开系统安装界面安装 apk */
    public static void installApk(String apkPath, Context context) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a content URI is used. The authority must match a FileProvider
            // declared with that name, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationInfo().packageName + ".android7.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** 解压 zip 到目标目录，成功返回 true */
    public static boolean unzip(String zipPath, String destDir) {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling such as out2 from passing the prefix test for
            // out.
            String destPath = new File(destDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve "..", so an entry named ../x lands outside destDir and
                // aborts the whole unzip with false. Entries already written stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // copy stops at the end of the current entry, because ZipInputStream reads
                        // -1 there, so each output file gets only its own bytes.
                        copy(zis, os);
                    }
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 把响应内容写入 dir/fileName，返回写好的文件；失败返回 null */
    public static File writeResponseToFile(Response response, String dir, String fileName) {
        ensureDir(dir);
        File file = new File(dir, fileName);
        try (InputStream is = response.body().byteStream();
             OutputStream os = new FileOutputStream(file)) {
            copy(is, os);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The response is closed even when writing fails; a failed write can leave a partial
            // file on disk while null is returned.
            response.close();
        }
    }

    /**
     * 以 multipart 表单上传文件及参数，结果在主线程回调：
     * 成功 networkSuccess(9527, String[]{fileId, 返回内容})，失败 networkFailure(9527, fileId)。
     */
    public static void uploadFile(String url, final String fileId, File file,
                                  Map<String, String> params, final NetworkCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The file goes in a part named "file" with a generic binary type, after all the text
        // fields.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // enqueue runs the call on OkHttp's own threads, so neither callback below runs on the
        // main thread.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, fileId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx status counts as a failure, with only fileId passed back.
                    if (!response.isSuccessful()) {
                        postFailure(callback, fileId);
                        return;
                    }
                    // The body is read here, off the main thread and before the finally block
                    // closes the response.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.networkSuccess(UPLOAD_TAG, new String[]{fileId, body});
                        }
                    });
                } catch (IOException e) {
                    postFailure(callback, fileId);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postFailure(final NetworkCallback callback, final String fileId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.networkFailure(UPLOAD_TAG, fileId);
            }
        });
    }

    /**
     * synchronized keeps two first uploads from racing to create separate clients.
     */
    private static synchronized OkHttpClient client() {
        if (uploadClient == null) {
            uploadClient = new OkHttpClient();
        }
        return uploadClient;
    }

    /**
     * Reads in 8 KB chunks until end of stream; it closes neither stream.
     */
    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
