/*
 * Draws an image span centred vertically between its line's top and bottom. The custom draw does
 * not use the alignment passed to the constructor.
 */
package com.rs.dhb.goodslist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中的图片（分类路径中的分隔符）
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The vertical offset splits the spare height evenly: a top of 0, a bottom of 40 and a
        // drawable 20 high give a y of 10. The surrounding save and restore keep this shift off
        // any later drawing on the canvas.
        canvas.translate(x, (top + bottom - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
