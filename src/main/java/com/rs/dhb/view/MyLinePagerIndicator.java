/*
 * Draws one rounded bar under each title of a MagicIndicator navigator and colours only the
 * selected one differently. The setters hold the geometry and colours and take effect at the next
 * draw. onPageSelected records the index and requests a redraw. onDraw reads the title views'
 * positions straight from the layout, so no position data is kept here.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 轮播图指示器：每个标题下一条圆角短线，选中的一条用选中色
 */
public class MyLinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Horizontal inset in px trimmed from both ends of every bar.
     */
    private int xOffset;
    private int lineHeight;
    private int roundRadius;
    private int selectColor;
    private int unSelectColor;
    /**
     * Index of the highlighted bar; it starts at 0 until onPageSelected is called.
     */
    private int selected;

    public MyLinePagerIndicator(Context context) {
        super(context);
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        // Without invalidate the colour change would only show at the next unrelated redraw.
        invalidate();
    }

    @Override
    public void onPositionDataProvide(int count) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Assumes the parent's first child is the container that holds the title views in order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) getParent()).getChildAt(0);
        for (int i = 0; i < titles.getChildCount(); i++) {
            View title = titles.getChildAt(i);
            // Skips titles no wider than both insets together, since the bar would have zero or
            // negative width.
            if (title.getWidth() <= 2 * xOffset) {
                continue;
            }
            paint.setColor(i == selected ? selectColor : unSelectColor);
            // Example: a title spanning 100..200 with xOffset 30 gets a bar from 130 to 170, set
            // in the bottom lineHeight px of this view.
            rect.set(title.getLeft() + xOffset, getHeight() - lineHeight, title.getRight() - xOffset, getHeight());
            canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        }
    }
}
