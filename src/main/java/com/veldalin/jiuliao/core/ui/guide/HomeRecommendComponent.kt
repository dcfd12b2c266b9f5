/*
 * Supplies a guide overlay component whose inflated view has one button that logs a message and
 * reports its view id to an optional listener.
 */
package com.veldalin.jiuliao.core.ui.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.binioter.guideview.Component
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

class HomeRecommendComponent : Component {

    override fun getAnchor(): Int = 2

    override fun getFitPosition(): Int = 32

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 80

    override fun getView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.view_guide_home_recommend, null)
        view.findViewById<ImageView>(R.id.iv_btn).onClickNew { _ ->
            logger("点击了关闭引导")
            // The listener is read only when the button is clicked, so it may be set after
            // getView; if it is null, the click only logs.
            listener?.onclickView(view.findViewById<ImageView>(R.id.iv_btn).id)
        }
        return view
    }

    var listener: OnListener? = null

    interface OnListener {
        /**
         * Gets the clicked view's id, which here is always R.id.iv_btn.
         */
        fun onclickView(viewId: Int)
    }


}
