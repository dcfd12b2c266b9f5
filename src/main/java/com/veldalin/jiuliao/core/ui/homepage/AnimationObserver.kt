/*
 * Rebuilds the home page's chat entry from the string it observes, reading every view afresh
 * through findViewById on each call instead of caching it. The animation marker inflates a
 * ViewStub once, hooks the heart animation and plays it. The heart's start then runs two 500 ms
 * width animations side by side, and the strike-up shrink's end leaves the chat state showing.
 * "False" jumps straight to that chat state. Any other value, null included, restores the
 * strike-up state.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

/**
 * Switches the home page between the strike-up and chat entries, animating the change
 * when the value equals the view model's animation marker.
 */
internal class AnimationObserver(private val activity: A1PAHomePageActivity) : Observer<String> {
    override fun onChanged(t: String?) {
        if (t == activity.mHomePageViewModel.animation) {
            // A ViewStub leaves its parent once inflated, so this block, and the listener it adds,
            // runs only on the first marker; later markers just replay the heart.
            if (activity.findViewById<ViewStub>(R.id.view_stub)?.parent != null) {
                activity.findViewById<ViewStub>(R.id.view_stub).inflate()
                activity.findViewById<LottieAnimationView>(R.id.lottie_heart).addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    // This fires each time the heart starts playing, so every replay reruns both
                    // width animations.
                    override fun onAnimationStart(animation: Animator?) {
                        // Shrinks the strike-up container from 120dp to 60dp, half its width, over
                        // 500 ms.
                        val animator = ValueAnimator.ofInt(dp2px(120), dp2px(60))
                        animator.duration = 500
                        animator.addUpdateListener {
                            val value = it.animatedValue as Int
                            // The params are assigned back because changing width alone does not
                            // trigger a new layout pass.
                            val layoutParams = activity.findViewById<LinearLayout>(R.id.con_strike_up).layoutParams
                            layoutParams.width = value
                            activity.findViewById<LinearLayout>(R.id.con_strike_up).layoutParams = layoutParams
                        }
                        animator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            // Only the shrink animator has an end listener, so it alone decides
                            // when the views swap to the chat state; this is the same state the
                            // "False" branch sets at once.
                            override fun onAnimationEnd(animation: Animator?) {
                                activity.findViewById<LinearLayout>(R.id.con_strike_up).hide()
                                activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).hide()
                                activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).cancelAnimation()
                                activity.findViewById<TextView>(R.id.tv_strike_up).hide()

                                activity.findViewById<View>(R.id.con_chat).show()
                                activity.findViewById<LottieAnimationView>(R.id.lav_chat).show()
                                activity.findViewById<LottieAnimationView>(R.id.lav_chat).loop(true)
                                activity.findViewById<LottieAnimationView>(R.id.lav_chat).playAnimation()
                                activity.findViewById<TextView>(R.id.tv_chat_in).show()
                                activity.findViewById<TextView>(R.id.tv_chat).hide()
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            // tv_chat is hidden as soon as the shrink begins, not only at its end.
                            override fun onAnimationStart(animation: Animator?) {
                                activity.findViewById<TextView>(R.id.tv_chat).hide()
                            }
                        })
                        animator.start()

                        // Grows the chat container from zero to 120dp while the strike-up
                        // container shrinks, so the pair goes from 120dp plus 0 to 60dp plus
                        // 120dp.
                        val animator2 = ValueAnimator.ofInt(dp2px(0), dp2px(120))
                        animator2.duration = 500
                        animator2.addUpdateListener {
                            val value = it.animatedValue as Int
                            val layoutParams = activity.findViewById<View>(R.id.con_chat).layoutParams
                            layoutParams.width = value
                            activity.findViewById<View>(R.id.con_chat).layoutParams = layoutParams
                        }
                        animator2.start()

                    }

                })
            }
            // Runs for every marker, whether or not the stub was just inflated.
            activity.findViewById<LottieAnimationView>(R.id.lottie_heart).playAnimation()
        } else if (t == "False") {
            // Chat state with no animation: strike-up views hidden and their animation cancelled,
            // the chat animation looping.
            activity.findViewById<LinearLayout>(R.id.con_strike_up).hide()
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).hide()
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).cancelAnimation()
            activity.findViewById<TextView>(R.id.tv_strike_up).hide()

            activity.findViewById<View>(R.id.con_chat).show()
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).show()
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).loop(true)
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).playAnimation()
            activity.findViewById<TextView>(R.id.tv_chat_in).show()
            activity.findViewById<TextView>(R.id.tv_chat).hide()
        } else {
            // The widths the animations set are not reset here, so after an animated switch the
            // strike-up container stays at 60dp and the chat container at 120dp.
            activity.findViewById<LinearLayout>(R.id.con_strike_up).show()
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).loop(true)
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).playAnimation()
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).show()
            activity.findViewById<TextView>(R.id.tv_strike_up).show()

            activity.findViewById<View>(R.id.con_chat).hide()
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).hide()
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).cancelAnimation()
            activity.findViewById<TextView>(R.id.tv_chat_in).hide()
            activity.findViewById<TextView>(R.id.tv_chat).show()
        }
    }
}
