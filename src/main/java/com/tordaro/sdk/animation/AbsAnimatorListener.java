/*
 * Animator listener with empty bodies for all four callbacks, so subclasses override only the ones
 * they need; marked abstract so it is always subclassed.
 */
package com.tordaro.sdk.animation;

import android.animation.Animator;

/**
 * 动画监听空实现，按需覆写
 */
public abstract class AbsAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
