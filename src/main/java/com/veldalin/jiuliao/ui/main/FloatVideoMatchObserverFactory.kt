/*
 * Builds the observer that shows the activity's floatVideoMatchView as floating card id 2 once the
 * observed Long reaches 0, and removes that card when the value becomes null. The card sits at the
 * bottom right, 15dp from the side and 100dp above the bottom.
 */
package com.veldalin.jiuliao.ui.main

import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.bean.beans.FloatViewBean
import com.veldalin.jiuliao.common.manager.FloatTouchViewManager
import com.veldalin.jiuliao.common.suger.dp2px

class FloatVideoMatchObserverFactory(val activity: MainActivity):()->Observer<Long> {
    override fun invoke(): Observer<Long> = object :Observer<Long>{
        override fun onChanged(ttl: Long?) {
            ttl?.let { ttl ->
                if (ttl == 0L && FloatTouchViewManager.getFloatView(2) == null) {
                    val activityNames = mutableListOf(
                        "com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity",
                        "com.veldalin.jiuliao.core.ui.video_match.VideoMatchActivity"
                    )
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.gravity = Gravity.END or Gravity.BOTTOM
                    params.setMargins(0, 0, dp2px(15), dp2px(100))
                    FloatTouchViewManager.showFloatView(
                        FloatViewBean(
                            2, activity.floatVideoMatchView,
                            activityNames, params
                        )
                    )
                }
            } ?: run {
                // Only null removes the card; non-zero values leave it as it is.
                FloatTouchViewManager.destroyFloatView(2)
            }
        }

    }
}
