/*
 * Builds a horizontal row holding a content view sized to the screen width, with a delete area
 * laid out to its right. Sideways drags scroll the row left, clamped to between 0 and slideWidth
 * pixels, which reveals the delete area. snapToTarget and smoothClose animate to open or closed
 * through the Scroller, and computeScroll steps that animation on each redraw. A tap on the delete
 * area passes the wrapped content view to the delete callback with code 0.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;

public class SlideView extends LinearLayout {

    /**
     * Width of the revealed area, given in dp and replaced by its pixel value in init; at density
     * 2, 120 becomes 240.
     */
    private int slideWidth = 120;

    private Scroller scroller;
    private ResultCallback deleteListener;
    /**
     * A move counts as a slide only if its horizontal distance is at least four times the vertical
     * one.
     */
    private static final int FLAG_FOUR = 4;
    private static final String TAG = "SlideView";
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Set through dispatchTouch; when false, a closed row ignores drags, but an open row can still
     * be dragged.
     */
    private boolean allowSlide;
    LinearLayout contentLayout;



    private SlideView(Context context) {
        super(context);
        init(null, null, null);
    }

    private SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, null, null);
    }


    /**
     * Inflates the merged layout into this view, so the holder and content container become
     * children of the row.
     */
    private void init(final Context context, Resources resources, final View contentView) {
        setOrientation(HORIZONTAL);
        // 初始化
        scroller = new Scroller(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // 第二个参数说明新 View 将被添加到的父视图
        // 设为 true 说明 inflate 函数将该新 View 添加到父视图中, 返回的是 父view
        // 设为 false 只返回子视图
        inflater.inflate(resources.getLayout(R.layout.slide_view_merge),
                this);

        RelativeLayout rllayout = (RelativeLayout) findViewById(R.id.holder);
        rllayout.setBackgroundColor(Color.parseColor("#fe4600"));
        rllayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener!=null){
                    deleteListener.callBack(0,contentView);
                }
            }
        });

        // Sizing the content to the full screen width pushes the delete holder off screen until
        // the row scrolls.
        contentLayout = (LinearLayout) findViewById(R.id.view_content);

        // 以下代码为 将 dp 转换为对应的 px
        slideWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, slideWidth,
                getResources().getDisplayMetrics()));
        if (contentView != null) {
            contentLayout.addView(contentView);
            // The cast requires the content view to already carry LinearLayout layout params.
            LinearLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.width = AppUtils.screenWidth;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * Only the horizontal target is used; the animation takes three milliseconds per pixel, so
     * scrolling from 100 to 240 lasts 420 ms.
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }


    /**
     * With slideWidth 240: scrollX 10 closes the row, 100 opens it if isDown and closes it
     * otherwise, and 230 opens it.
     */
    public void snapToTarget(boolean isDown) {

        int scrollX = getScrollX();
        if (scrollX == 0) {
            return;
        }
        if (scrollX < 20 && scrollX > 0) {
            // 少量拖动，直接回弹
            this.smoothScrollTo(0,0);
        } else if (scrollX < slideWidth - 20) {
            // 小于最大值， 则根据手指来返回数据
            if (isDown) {
                this.smoothScrollTo(slideWidth, 0);
            } else {
                this.smoothScrollTo(0, 0);
            }
        } else {
            // 反之直接展开
            this.smoothScrollTo(slideWidth, 0);
        }


    }


    @Override
    public void computeScroll() {
        // While the Scroller is running, this applies its current offset and requests another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void smoothClose() {
        if (getScrollX() == 0) {
            return;
        }
        this.smoothScrollTo(0, 0);
    }

    public void dispatchTouch(MotionEvent ev,boolean visible) {

        // The event is handled with the previous allowSlide value; the new value applies only to
        // later events.
        this.onTouchEvent(ev);
        allowSlide = visible;



    }

    /**
     * Jumps straight to closed without animation, unlike smoothClose.
     */
    public void close() {

        if (getScrollX() == 0) {
            return;
        }
        // 设置直接退出
        scrollTo(0,0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting point for the deltas of the following move events.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 此处说明是move事件 ，加一个阈值更舒适
                String s = lastX+"";
                float curX = ev.getX();
                float curY = ev.getY();
                float deltaX = curX - lastX;
                float deltaY = curY - lastY;

                lastX = curX;
                lastY = curY;
                // For example, deltaX 10 and deltaY 3 give 10 < 12, so the move is treated as
                // vertical and ignored.
                if (Math.abs(deltaX) < Math.abs(deltaY) * FLAG_FOUR) {
                    // 不满足条件，就返回
                    return super.onTouchEvent(ev);
                }
                if (getScrollX() == 0 && !allowSlide) {
                    return super.onTouchEvent(ev);
                }
                float saveDeltaX =0;
                if (deltaX != 0) {
                    float slideX ;
                    // A drag to the left (negative deltaX) increases scrollX; for example, scrollX
                    // 200 with deltaX -60 gives 260, which is clamped to 240.
                    if (getScrollX() - deltaX < 0) {
                        slideX = 0;
                    } else if (getScrollX() - deltaX > slideWidth) {
                        slideX = slideWidth;
                    } else {
                        slideX = getScrollX() - deltaX;
                    }
                    saveDeltaX = slideX;

                    scrollTo((int) saveDeltaX, 0);

                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
        }


        // Every path returns the LinearLayout result, so whether the gesture is consumed depends
        // on the view's clickable state.
        return super.onTouchEvent(ev);
    }


    /**
     * Adds the view without the screen-width sizing that init applies to the constructor's content
     * view.
     */
    public void setContentView(View view) {
        if (contentLayout != null) {
            contentLayout.addView(view);
        }
    }

    public void setOnDeleteClickeListener(ResultCallback mListener) {


        this.deleteListener = mListener;
    }

    /**
     * The only public constructor; init needs the context, the resources for inflation, and the
     * content view to wrap.
     */
    public SlideView(Context context, Resources resources, final View contentView) {
        super(context);
        init( context,  resources, contentView);
    }
}
