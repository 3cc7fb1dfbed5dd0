/*
 * Helpers for loading, marking and showing images. loadBitmap decodes a file in two passes: first
 * reading only its size, then decoding at a power-of-two reduction chosen from the screen width.
 * addWatermark draws one bitmap onto a mutable copy of another. loadImage passes a Uri to an
 * ImageView.
 */
package com.zenvidex.dhbplugin.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class BitmapUtil {

    /** 读取图片文件，按屏幕宽度缩小采样，避免大图占用过多内存 */
    public static Bitmap loadBitmap(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles the sample while half the current width is still at least the screen width, e.g.
        // 4000 px on a 1080 px screen gives 2 and a 2000 px wide result.
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second pass reuses the same options, now with full decoding and the chosen sample
        // size.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** 在 src 右上角叠加 mark，返回新图，src 不变 */
    public static Bitmap addWatermark(Bitmap src, Bitmap mark) {
        // The copy is mutable and ARGB_8888, so a Canvas can draw on it.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // x is the width difference, so the mark's right edge meets the image's right edge; a mark
        // wider than the image starts at a negative x and is cut off on the left.
        canvas.drawBitmap(mark, result.getWidth() - mark.getWidth(), 0, null);
        return result;
    }

    /** 显示一张图片（地址或本地 uri） */
    public static void loadImage(ImageView view, Uri uri) {
        view.setImageURI(uri);
    }
}
