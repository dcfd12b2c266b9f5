/*
 * Reacts to each chat-status string by switching the home page between its chat and accost buttons
 * and their Lottie animations. A value equal to the view model's animation field plays the heart
 * animation; "False" shows only the widened chat button; any other value, including null, shows
 * both buttons. Every view is looked up on the activity on each call.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

class ChatStatusObserver(internal val activity: HomePageActivity) : Observer<String> {
    override fun onChanged(t: String?) {
        if (t == activity.mHomePageViewModel.animation) {
            //出现了喜欢动画   但是动画是惰性加载的可能还没出现

            if (activity.findViewById<ViewStub>(R.id.view_stub)?.parent != null) {
                // 通过inflate 函数来加载
                activity.findViewById<ViewStub>(R.id.view_stub).inflate()
                activity.findViewById<LottieAnimationView>(R.id.lottie_heart)
                    .addAnimatorListener(ChatAnimationListener(this))
            }
            activity.findViewById<LottieAnimationView>(R.id.lottie_heart).playAnimation()//执行喜欢动画
        } else if (t == "False") {
            activity.findViewById<TextView>(R.id.tv_chat).show()
            val conChat = activity.findViewById<ConstraintLayout>(R.id.con_chat)
            var params: ViewGroup.LayoutParams = conChat.layoutParams
            // Both the container and its inner view_chat get 153 dp, so the lone chat button keeps
            // one width.
            params.width = dp2px(activity, 153)
            activity.findViewById<ConstraintLayout>(R.id.con_chat).layoutParams = params

            val view = activity.findViewById<View>(R.id.view_chat)
            view.layoutParams = view.layoutParams.apply {
                width = dp2px(activity, 153)
            }

            activity.findViewById<ConstraintLayout>(R.id.con_chat).show()
            activity.findViewById<ConstraintLayout>(R.id.con_accost).hide()
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).loop(true)
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).playAnimation()
            // Cancelling the hidden button's animation leaves only the visible one running.
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).cancelAnimation()
        } else {
            // Reached for null and any string other than the animation value and "False".
            activity.findViewById<ConstraintLayout>(R.id.con_chat).show()
            activity.findViewById<ConstraintLayout>(R.id.con_accost).show()
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).loop(true)
            activity.findViewById<LottieAnimationView>(R.id.lav_strike_up).playAnimation()
            activity.findViewById<LottieAnimationView>(R.id.lav_chat).cancelAnimation()
        }
    }
}
