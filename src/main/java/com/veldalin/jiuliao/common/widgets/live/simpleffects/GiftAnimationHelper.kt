/*
 * Builds, without starting, the animators for the gift banner. There is a slide-in that fades in,
 * a number pop, and a slide-out that fades out. Callers start, chain or cancel the returned
 * Animator.
 */
package com.veldalin.jiuliao.common.widgets.live.simpleffects

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

/**
 * 送礼特效条用到的动画
 */
object GiftAnimationHelper {

    /**
     * 从左向右飞入：translationX 从 fromX 到 toX，同时淡入
     */
    fun createFlyFromLtoR(target: View, fromX: Float, toX: Float, duration: Long): Animator {
        // Both properties go in one animator, so movement and fade share the same duration and
        // timing.
        val translation = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(target, translation, alpha).apply {
            this.duration = duration
            // Decelerate makes the banner arrive fast and then settle.
            interpolator = DecelerateInterpolator()
        }
    }

    /**
     * 礼物数字跳一下：放大后弹回原大
     */
    fun scaleGiftNumNew(target: View): Animator {
        // Starts at 1.8 times the normal size and returns to 1.
        val scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.8f, 1f)
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            // Setting duration and interpolator on the set applies them to both child animators.
            duration = 400L
            // Overshoot takes the scale past 1, meaning briefly smaller than normal, before it
            // settles.
            interpolator = OvershootInterpolator()
        }
    }

    /**
     * 移出并淡出：translationX 从 fromX 到 toX，透明度到 0
     */
    fun createFadeAnimator(target: View, fromX: Float, toX: Float, duration: Long): Animator {
        val translation = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        return ObjectAnimator.ofPropertyValuesHolder(target, translation, alpha).apply {
            // No interpolator is set, so ObjectAnimator's default easing applies.
            this.duration = duration
        }
    }
}
