/*
 * Draws a centered square frame whose side is two thirds of the shorter view edge, shading the
 * four regions around it and then outlining it.
 */
package com.zenvidex.dhbplugin.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：中间的方框透明并描边，框外半透明遮住预览
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For a 1080 × 1920 view this gives side 720, left 180 and top 600, so the top band covers
        // rows 0 to 600.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF00C853);
        canvas.drawRect(left, top, left + side, top + side, paint);
    }

    public void drawViewfinder() {
        // invalidate only schedules a redraw; onDraw recomputes the frame from the current size.
        invalidate();
    }
}
