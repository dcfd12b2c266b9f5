/*
 * Handles taps on banner ads by passing the tapped ad's touch type and touch value to
 * AppHelper.openTouch.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.view.View

import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

internal object BannerItemClickDelegate :
    BGABanner.Delegate<View, AdInfoBean> {
    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: View?,
        model: AdInfoBean?,
        position: Int
    ) {
        // A null model or a null touchType returns early, so openTouch is not called.
        AppHelper.openTouch(model?.touchType ?: return, model.touchValue)
    }
}
