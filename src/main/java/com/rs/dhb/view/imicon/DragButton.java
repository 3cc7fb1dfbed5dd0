/*
 * A button the user drags with one finger, kept inside set bounds, that snaps to the nearer left
 * or right screen edge when released after a real drag. Screen size and status bar height are read
 * once in every constructor through DeviceUtils. They set the default limits maxX and maxY, which
 * setMaxX and setMaxY can replace. onTouchEvent works in raw screen coordinates. DOWN stores the
 * start point and stops the parent from intercepting. Each MOVE shifts the view by the delta since
 * the previous event and clamps it. UP tells a drag from a click by the distance from the start
 * point.
 */
package com.rs.dhb.view.imicon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.zenvidex.dhbplugin.common.DeviceUtils;

/**
 * @describe 可拖动的悬浮框
 */
public class DragButton extends AppCompatButton {

    private int screenWidth;
    private int screenHeight;
    private int screenCenterX;
    private int statusBarHeight;
    private boolean moved;
    private int navBarHeight;
    /**
     * Raw coordinates of the previous touch event. MOVE measures its delta from these and then
     * updates them.
     */
    private int lastTouchX;

    private int lastTouchY;
    /**
     * Raw coordinates of ACTION_DOWN. They are only read on ACTION_UP for the click-or-drag test.
     */
    private int downX;
    private int downY;

    // 悬浮框可以移动的最大范围
    private int maxY;
    /**
     * Defaults to the screen width in initScreenBounds. A smaller value set through setMaxX moves
     * the right-hand limit inward.
     */
    private int maxX;

    //手指在移动的时候,返回true,父控件就收不到事件,也就不会引起ViewPager的滑动
    //正式的,手指在悬浮框移动的时候,如果不想引起ViewPager的滑动,
    // 那么就直接告诉父控件,事件你们不要拦截
    //强制父控件不要拦截,然后我们在这里直接处理

    public DragButton(Context context) {
        super(context);
        initScreenBounds();
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenBounds();
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenBounds();
    }


    /**
     * 初始化屏幕尺寸和可移动范围
     */
    private void initScreenBounds() {
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenCenterX = screenWidth / 2;
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        //状态栏的高度
        statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
        //导航栏的高度
        navBarHeight = DeviceUtils.getNavBarHeight(getContext());
        maxX = screenWidth;
        // The status bar height is added here, but MOVE uses the smaller of maxY and screenHeight
        // - statusBarHeight. With this default the screen-based limit wins: for a 1920 screen and
        // a 60 status bar, the limits are 1980 - h and 1860 - h, and 1860 - h applies.
        maxY = screenHeight + statusBarHeight;
    }

    /**
     * 不处理多点触控
     * 1.ACTION_DOWN   手指第一次按下去的时候调用
     * 2.ACTION_MOVE   手指按着在移动的时候调用
     * 3.ACTION_UP     手指抬起的时候调用
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //用户当前手指的点击位置事件
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();

        // Masking removes the pointer index. A second finger's POINTER_DOWN or POINTER_UP matches
        // no case and goes straight to super.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //手指在移动的时候,你都不想让ViewPager滑动
                //告知父控件(只要是个LinearLayout/RelativeLayout/FrameLayout/ViewPager,都是父控件)不要拦截事件,重新上面onInterceptTouchEvent
                // 然后又跑到我们在这里的onTouchEvent方法处理
                // 将事件直接分发给子View即可
                getParent().requestDisallowInterceptTouchEvent(true);
                // The same point is the start of the first MOVE delta and the reference for the UP
                // distance.
                lastTouchX = (int) event.getRawX();
                downX = lastTouchX;
                lastTouchY = (int) event.getRawY();
                downY = lastTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken per event, not from DOWN. The view follows the finger even
                // though getX/getY are in parent coordinates: moving from raw 500 to 520 adds 20
                // to x.
                int dx = currentX - lastTouchX;
                int dy = currentY - lastTouchY;

                float x = getX();
                float y = getY();

                //想这么处理的前提是
                //把当前控件的宽高给到减少了,因为手指点在边上的点,没办法把控件放到最顶部,最右边等极端位置
                float newX = x + dx;
                float newY = y + dy;

                // Clamped first to the screen width, then to maxX. With width 100, screenWidth
                // 1080 and newX 1050, this step gives 980. If maxX were 900, the next check lowers
                // it to 800.
                if (newX < 0) {
                    newX = 0;
                } else if (newX > screenWidth - getWidth()) {
                    newX = screenWidth - getWidth();
                }

                if (newX < 0) {
                    newX = 0;
                } else if (newX > maxX - getWidth()) {
                    newX = maxX - getWidth();
                }

                if (newY < 0) {
                    newY = 0;
                }
                // The lower of the two bottom limits. See the example at maxY's default.
                float maxNewY = (maxY - getHeight()) < (screenHeight - statusBarHeight - getHeight()) ? maxY - getHeight() : screenHeight - statusBarHeight - getHeight();
                if (newY > maxNewY) {
                    newY = maxNewY;
                }

                setX(newX);
                setY(newY);

                // Stored only after setX/setY, so the next MOVE measures from this event.
                lastTouchX = currentX;
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                //触摸到的点的位置与DOWN时候的位置x,y轴作差 sqrt
                //在触摸的过程中 排除有偏差的点击事件
                int moveX = currentX - downX;
                int moveY = currentY - downY;
                //两点间的距离有一点点偏差
                int moveDis = (int) Math.sqrt(moveX * moveX + moveY * moveY);
                //用户点击时候几不算点击事件


                if (moveDis > 3) {
                    setPressed(false);
                    // The side is chosen by the finger's raw X, not by the view's centre. The
                    // right-hand target uses screenWidth, not maxX.
                    if (currentX >= screenCenterX) {
                        //反弹 吸附效果 只要是控件越过了屏幕的中间点,就去找一个离得最近的屏幕边边
                        //找到控件在X轴上的最大值 -当前所在的X轴位置
                        //DecelerateInterpolator减速
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(400).xBy(screenWidth - getWidth() - getX()).start();
                    } else {
                        //向左边吸附
                        ObjectAnimator translationX = ObjectAnimator.ofFloat(this,
                                "x", getX(), 0);
                        translationX.setInterpolator(new DecelerateInterpolator());
                        translationX.setDuration(400);
                        translationX.start();
                    }
                    return true;
                }
                break;
        }
        //先去拖动,点击  手指提议屏幕之前，当前控件不会处理事件
        return super.onTouchEvent(event);
    }

    /**
     * Sets the right-hand limit. It takes effect on the next MOVE because clamping reads it on
     * each event.
     */
    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    /**
     * Sets a bottom limit. It only takes effect when it is below the screen-based bound computed
     * in MOVE.
     */
    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }
}
