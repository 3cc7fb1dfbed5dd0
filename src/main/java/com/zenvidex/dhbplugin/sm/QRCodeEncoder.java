/*
 * Encodes text as UTF-8 into a QR BitMatrix with a one-module quiet zone. Each cell is then copied
 * row by row into a black or white ARGB pixel array, and the bitmap is built from it.
 */
package com.zenvidex.dhbplugin.sm;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成：黑白二维码图片，不小于 width x height；内容无法编码时返回 null
 */
public class QRCodeEncoder {

    public static Bitmap encode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // The matrix may be larger than requested, so its own size sets the array length.
            // Pixel (x, y) sits at y * w + x; for example, x 5, y 2 in a 300-wide matrix is index
            // 605.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
