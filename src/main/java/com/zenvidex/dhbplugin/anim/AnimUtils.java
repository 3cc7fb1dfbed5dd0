package com.zenvidex.dhbplugin.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimUtils {

    /** 透明度从 from 变到 to 的动画，duration 毫秒，延迟 startOffset 毫秒开始 */
    public static Animation alpha(float from, float to, long duration, long startOffset) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }
}
