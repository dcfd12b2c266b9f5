/*
 * Builds the video-match float view for an A1PAMainActivity. It inflates
 * layout_float_video_match_view without a parent and attaches a PAFloatVideoMatchTapListener,
 * which reads the activity back through this factory.
 */
package com.veldalin.jiuliao.ui.main

import android.view.LayoutInflater
import android.view.View
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.widgets.floatContainer.FloatTouchCardView
import kotlin.jvm.internal.Lambda

internal class PAFloatVideoMatchViewFactory (val activity: A1PAMainActivity) : Lambda<View>(0) ,
    Function0<View> {
    override fun invoke(): View {
        val floatVideoMatchView =
            LayoutInflater.from(activity).inflate(R.layout.layout_float_video_match_view, null)
        floatVideoMatchView.findViewById<FloatTouchCardView>(R.id.float_match_view_container)
            .setTabListener(PAFloatVideoMatchTapListener(this))
        return floatVideoMatchView
    }
}
