/*
 * Keeps the family audio float window in step with an observed FamilyLiveInfo value. A non-null
 * value shows or reuses the float view registered under id 1 and fills in its cover, title and tap
 * action, while null destroys that view. The view is inflated from layout_float_audio_view only
 * when FloatTouchViewManager has no view under id 1. The owner's activity supplies the inflater,
 * the voice-room view model used for closing, and the context for navigation.
 */
package com.veldalin.jiuliao.ui.main

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveInfo
import com.veldalin.jiuliao.common.bean.beans.FloatViewBean
import com.veldalin.jiuliao.common.manager.FloatTouchViewManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.widgets.floatContainer.FloatTouchCardView
import com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity

class PAFloatAudioObserver internal constructor(internal val owner: PAFloatAudioObserverFactory) :
    Observer<FamilyLiveInfo?> {
    override fun onChanged(liveInfo: FamilyLiveInfo?) {
        if (liveInfo != null) {
            // Id 1 is shared with destroyFloatView below. When a view is already registered, it is
            // reused and showFloatView is not called again.
            val floatBean = FloatTouchViewManager.getFloatView(1)
            val view = if (floatBean != null) {
                floatBean.view
            } else {
                // If the system service is not a LayoutInflater, the update is dropped and no
                // float view is shown.
                if (owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) !is LayoutInflater){
                    return
                }
                val inflateView =
                    (owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.layout_float_audio_view,
                        null
                    )

                // The close button only quits the family voice room through the activity's view
                // model. It does not remove the float view itself.
                inflateView.findViewById<View>(R.id.iv_audio_close).onClickNew {
                    owner.activity.mFamilyVoiceRoomViewModel.quit()
                }
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // The view is anchored to the right edge, vertically centred, and inset 15dp from
                // that edge.
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                params.setMargins(0, 0, dp2px(15), 0)

                val bean = FloatViewBean(
                    1,
                    inflateView,
                    mutableListOf(
                        PhoneCallActivity::class.java.name,
                        GroupConversationActivity::class.java.name
                    ),
                    params
                )

                //显示通话浮窗
                FloatTouchViewManager.showFloatView(bean)
                bean.view
            }

            // The tap listener, cover image and title are set again on every non-null update,
            // including for a reused view, so they match the latest liveInfo.
            view.findViewById<FloatTouchCardView>(R.id.float_audio_view_container)
                .setTabListener(object : FloatTouchCardView.OnTapListener {
                    override fun onTap() {
                        //跳转群聊聊天页面
                        GroupConversationActivity.newInstance(owner.activity,liveInfo.familyId)
                    }
                })
            //图片
            view.findViewById<SimpleDraweeView>(R.id.sdv_audio_header)
                .loadImage(
                    liveInfo.coverPic,
                    30f,
                    30f
                )
            view.findViewById<TextView>(R.id.tv_audio_title)
                .text = liveInfo.familyName

        } else {
            // A null value means there is no live room, so the float view with id 1 is torn down.
            FloatTouchViewManager.destroyFloatView(1)
        }
    }

}
