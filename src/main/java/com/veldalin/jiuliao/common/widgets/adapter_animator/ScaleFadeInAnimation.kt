/*
 * Builds three animators for the adapter to run on each item view.
 */
package com.veldalin.jiuliao.common.widgets.adapter_animator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * 列表项出现时从半大放大到原大，同时淡入
 */
class ScaleFadeInAnimation : BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        val animators = arrayOf<Animator>(scaleX, scaleY, alpha)
        // All three share a 300 ms duration and a decelerating curve, so the scale and the fade
        // end together.
        animators.forEach {
            it.duration = 300L
            it.interpolator = DecelerateInterpolator()
        }
        return animators
    }
}
