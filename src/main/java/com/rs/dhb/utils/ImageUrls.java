/*
 * Supplies a default image width and rewrites URLs on two image hosts to ask for a padded resize
 * to a given width.
 */
package com.rs.dhb.utils;

import android.text.TextUtils;

import com.rs.dhb.base.app.AppUtils;

public class ImageUrls {
    public static int getDefaultImageWidth() {
        int width = AppUtils.screenWidth;
        // Falls back to 800 while the screen width is unset or not positive.
        return width > 0 ? width : 800;
    }

    public static String resizeImageUrl(String url, int width, String mode) {
        if (width <= 1 || TextUtils.isEmpty(url)) return url;
        if (!url.contains("img.shop-one.example") && !url.contains("img.shop-two.example")) return url;

        // Drops any existing query, e.g. "a.jpg?v=1" with width 400 becomes
        // "a.jpg?x-oss-process=image/resize,m_pad,w_400".
        int indexOfQuery = url.indexOf("?");
        if (indexOfQuery > 0)
            url = url.substring(0, indexOfQuery);

        url += "?x-oss-process=image/resize,m_pad,w_" + width;

        return url;

    }
}
