/*
 * Animates the switch from the accost button to the chat button when the host animation starts.
 * Two 500 ms animators are started back to back, so they run together: one widens the chat
 * container and its view from 80dp to 153dp, and the other shrinks the accost container from 153dp
 * to 0. When the shrink ends, the accost container is hidden, the chat text is shown and the chat
 * Lottie animation plays on a loop. Every view is looked up through the observer's activity on
 * each frame.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

/**
 * 聊天按钮展开、搭讪按钮收起的动画
 */
internal class ChatAnimationListener(val handler: ChatStatusObserver): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {
        // Each frame writes the animated width into the layout params of both con_chat and
        // view_chat and sets them back, which requests a new layout.
        val valueAnimator1 = ValueAnimator.ofInt(dp2px(80), dp2px(153))
        valueAnimator1.duration = 500
        valueAnimator1.addUpdateListener {
            val currentValue = it.animatedValue as Int
            val constraint = handler.activity.findViewById<ConstraintLayout>(R.id.con_chat)
            val p = constraint.layoutParams
            p.width = currentValue
            handler.activity.findViewById<ConstraintLayout>(R.id.con_chat).layoutParams = p
            val view = handler.activity.findViewById<View>(R.id.view_chat)
            val params = view.layoutParams
            params.width = currentValue
            handler.activity.findViewById<View>(R.id.view_chat).layoutParams = params
        }
        valueAnimator1.start()

        // Starting this right after the first animator makes the two animations run side by side.
        val valueAnimator2 = ValueAnimator.ofInt(dp2px(153), dp2px(0))
        valueAnimator2.duration = 500
        valueAnimator2.addUpdateListener {
            val currentValue = it.animatedValue as Int
            val con = handler.activity.findViewById<ConstraintLayout>(R.id.con_accost)
            val p = con.layoutParams
            p.width = currentValue
            handler.activity.findViewById<ConstraintLayout>(R.id.con_accost).layoutParams = p

        }
        valueAnimator2.addListener(object:Animator.AnimatorListener{
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // After the collapse the container goes away, and the chat label and the looping
                // Lottie take its place.
                handler.activity.findViewById<ConstraintLayout>(R.id.con_accost).hide()
                handler.activity.findViewById<TextView>(R.id.tv_chat).show()
                handler.activity.findViewById<LottieAnimationView>(R.id.lav_chat).loop(true)
                handler.activity.findViewById<LottieAnimationView>(R.id.lav_chat).playAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {
                // INVISIBLE hides the content but keeps the space in the layout while the width
                // shrinks.
                handler.activity.findViewById<ConstraintLayout>(R.id.con_accost).visibility = View.INVISIBLE
            }

        })
        valueAnimator2.start()
    }
}
