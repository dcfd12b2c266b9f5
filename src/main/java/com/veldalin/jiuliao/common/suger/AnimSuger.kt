/*
 * Lets a listener override only the callbacks it needs, because every AnimatorListener method here
 * already has an empty body.
 */
package com.veldalin.jiuliao.common.suger

import android.animation.Animator

/**
 * 各回调都有空实现的动画监听，按需覆盖
 */
interface DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
