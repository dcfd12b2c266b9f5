/*
 * Inflates a new floating video-match card on each call, starts its local animation and makes a
 * tap open the VideoMatchActivity route through ARouter.
 */
package com.veldalin.jiuliao.ui.main

import android.view.LayoutInflater
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.widgets.floatContainer.FloatTouchCardView
import com.alibaba.android.arouter.launcher.ARouter

class FloatVideoMatchViewFactory(private val activity: MainActivity):()->View {
    /**
     * With a null root, layout params from the XML root are not kept, so the caller must supply
     * them.
     */
    override fun invoke(): View = LayoutInflater.from(activity).inflate(R.layout.layout_float_video_match_view, null).apply {
        val sdvFloatAni = findViewById<SimpleDraweeView>(R.id.sdv_float_ani)
        sdvFloatAni.loadImageLocal(R.mipmap.anim_float_video_match)
        val navContainer = findViewById<FloatTouchCardView>(R.id.float_match_view_container)
        navContainer.setTabListener(object : FloatTouchCardView.OnTapListener {
            override fun onTap() {
                // The activity is used as the navigation context.
                ARouter.getInstance().build("/core/activity/VideoMatchActivity")
                    .navigation(activity)
            }
        })
    }
}
