// Stand-in for the Umeng share SDK: a share picture given by its address.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /**
     * The bitmap is dropped, unlike in Umeng.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
    }
}
