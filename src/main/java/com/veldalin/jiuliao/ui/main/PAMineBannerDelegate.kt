/*
 * Handles banner taps by passing the tapped ad's touch type and touch value to
 * AppHelper.openTouch, together with the fragment's activity. Null models are ignored.
 */
package com.veldalin.jiuliao.ui.main

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

internal class PAMineBannerDelegate(private val fragment: PAMineFragment) :
    BGABanner.Delegate<SimpleDraweeView, AdInfoBean> {
    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: SimpleDraweeView?,
        model: AdInfoBean?,
        position: Int
    ) {
        model ?: return
        // requireActivity throws if the fragment is not attached when the tap arrives.
        AppHelper.openTouch(model.touchType, model.touchValue, fragment.requireActivity())
    }
}
