/*
 * Static factories for view animations that set up the common options in one call. alpha builds a
 * fade with a start delay. createRotateAnimation builds a rotation around the view's centre at
 * constant speed that can repeat.
 */
package com.zenvidex.dhbplugin.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    /** 透明度从 from 变到 to 的动画，duration 毫秒，延迟 startOffset 毫秒开始 */
    public static Animation alpha(float from, float to, long duration, long startOffset) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

    /** 绕中心从 from 度转到 to 度，每圈 duration 毫秒，重复 repeatCount 次 */
    public static Animation createRotateAnimation(float from, float to, long duration, int repeatCount) {
        // Pivot values 0.5 relative to the view itself put the rotation centre in the middle of
        // its bounds.
        Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        // Constant speed so repeated turns join without slowing at each cycle boundary.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
