/*
 * Converts between files and uris: it builds a shareable uri for a file and resolves a uri back to
 * a file path.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriUtil {

    /** Android 7 起通过 FileProvider（包名 + ".android7.fileprovider"）共享文件 */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws; below Android 7 a plain file uri is used.
            return FileProvider.getUriForFile(context,
                    context.getApplicationInfo().packageName + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** file 地址直接取路径，content 地址查媒体库的文件路径；取不到返回 null */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Reads the media DATA column of the first row; try-with-resources closes the cursor, and
        // any failure is printed and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
