/*
 * Decodes an image from a File or a content Uri, scaled against the screen width and height, then
 * rotates it around its centre by the angle BitmapUtil reads for the file. Any exception,
 * including a decode that yields no bitmap, is printed and turns into a null result.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rs.dhb.base.app.AppUtils;

import java.io.File;

public class ImageUtils {
    public static Bitmap loadBitmapFromFile(File file) {
        try {
            String fileName = file.getPath();
            Bitmap bitmap = BitmapUtil.decodeFile(file,
                    AppUtils.screenWidth,
                    AppUtils.screenHeight);
            int degree = BitmapUtil.readPictureDegree(fileName);
            // The pivot is the bitmap's centre, so the image turns in place by the degree read
            // from the file.
            bitmap = BitmapUtil.rotateBitmap(bitmap, degree,
                    bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        try {
            Bitmap bitmap = BitmapUtil.decodeUri(context, uri,
                    AppUtils.screenWidth, AppUtils.screenHeight, 300);
            // 获得图片的旋转角度
            int degree = BitmapUtil.readPictureDegree(BitmapUtil.getFileFromUri(context,
                    uri).getPath());
            bitmap = BitmapUtil.rotateBitmap(bitmap, degree,
                    bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
