/*
 * Shows the video-match float view under id 2 when the observed Long becomes 0, and removes it
 * when the value is null. The view itself comes from the owner's activity.floatVideoMatchView.
 * This observer only wraps it in a FloatViewBean with layout params and a class-name list.
 */
package com.veldalin.jiuliao.ui.main

import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.bean.beans.FloatViewBean
import com.veldalin.jiuliao.common.manager.FloatTouchViewManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity
import com.veldalin.jiuliao.core.ui.video_match.VideoMatchActivity

class PAFloatVideoMatchObserver internal constructor(internal val owner: PAFloatVideoMatchObserverFactory) :
    Observer<Long?> {
    override fun onChanged(value: Long?) {
        if (null != value) {
            // Only 0 shows the view, and only if id 2 is not already registered. Any other
            // non-null value leaves the current state unchanged.
            if (0L == value && FloatTouchViewManager.getFloatView(2) == null) {
                //显示视频匹配浮窗
                val list = mutableListOf<String>()
                list.add(PhoneCallActivity::class.java.name)
                list.add(VideoMatchActivity::class.java.name)

                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.END or Gravity.BOTTOM
                params.setMargins(0, 0, dp2px(15), dp2px(100))

                val bean = FloatViewBean(
                    2,
                    owner.activity.floatVideoMatchView,
                    list,
                    params
                )

                FloatTouchViewManager.showFloatView(bean)
            }
        } else {
            FloatTouchViewManager.destroyFloatView(2)
        }
    }

}
