/*
 * Builds a ready-to-start fade animation for the caller to apply to a view.
 */
package com.zenvidex.dhbplugin.ui;

import android.view.animation.AlphaAnimation;

/**
 * 视图动画小工具
 */
public class ViewHelper {

    /** A fade from one alpha to another over the given time, after the given delay, keeping its end state. */
    public static AlphaAnimation createAlphaAnimation(float from, float to, long duration, long delay) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        // Keeps the final alpha after the fade ends; without it the view snaps back to its
        // starting alpha.
        animation.setFillAfter(true);
        return animation;
    }
}
