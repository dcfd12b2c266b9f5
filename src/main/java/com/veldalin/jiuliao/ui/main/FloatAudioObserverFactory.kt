/*
 * Builds the LiveData observer that mirrors the current family voice room as floating card id 1 in
 * FloatTouchViewManager. A non-null FamilyLiveInfo reuses the card the manager already holds, or
 * inflates, wires and shows a new one. It then refreshes the card's tap target, cover image and
 * title from that info. A null value removes the card.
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
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity

class FloatAudioObserverFactory(val activity: MainActivity):()->Observer<FamilyLiveInfo> {
    override fun invoke(): Observer<FamilyLiveInfo> = object :Observer<FamilyLiveInfo>{
        override fun onChanged(it: FamilyLiveInfo?) {
            it?.let { info->
                val mFloatView = FloatTouchViewManager.getFloatView(1)?.view ?: run {
                    val inflaterService = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    // If the service is not a LayoutInflater, onChanged returns and nothing is
                    // shown or updated.
                    val inflater = inflaterService as? LayoutInflater ?: return
                    val view = inflater.inflate(R.layout.layout_float_audio_view, null).apply {
                        findViewById<View>(R.id.iv_audio_close).onClickNew {
                            // The close button ends the voice room through the activity's view
                            // model rather than removing the card here.
                            activity.mFamilyVoiceRoomViewModel.quit()
                        }
                    }
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Pins the card to the right edge, centred vertically, 15dp in from the edge.
                    params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    params.setMargins(0, 0, dp2px(15), 0)
                    val bean = FloatViewBean(
                        1, view, mutableListOf(
                            "com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity",
                            "com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity"
                        ), params
                    )
                    FloatTouchViewManager.showFloatView(bean)
                    bean.view
                }
                // The listener is set on every update, so a tap opens the conversation for the
                // latest familyId, not the first one seen.
                mFloatView.findViewById<FloatTouchCardView>(R.id.float_audio_view_container)
                    .setTabListener(object : FloatTouchCardView.OnTapListener {
                        override fun onTap() {
                            GroupConversationActivity.newInstance(activity, info.familyId)
                        }
                    })
                val audioHeader = mFloatView.findViewById<SimpleDraweeView>(R.id.sdv_audio_header)
                audioHeader.loadImage(info.coverPic, 30f, 30f)
                mFloatView.findViewById<TextView>(R.id.tv_audio_title).text = info.familyName
            }?:run {
                FloatTouchViewManager.destroyFloatView(1)
            }
        }

    }
}
