/*
 * Supplies a factory for banner adapters that fill each SimpleDraweeView slide from an AdInfoBean.
 * Each slide gets rounded corners, and picture ads are loaded at a size fitted to the screen. The
 * loaded url is then stored on the view, so a slide already showing that url is skipped.
 */
package com.veldalin.jiuliao.ui.main

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.constant.BannerResType
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

/**
 * Creates the banner adapter; the loaded url is kept as a tag so the same image is not loaded twice.
 */
internal val BannerAdapterInitializer:Function0<BGABanner.Adapter<SimpleDraweeView, AdInfoBean>> =
    fun(): BGABanner.Adapter<SimpleDraweeView, AdInfoBean> = object : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
        override fun fillBannerItem(
            banner: BGABanner,
            itemView: SimpleDraweeView,
            model: AdInfoBean?,
            position: Int
        ) {
            model?.let {
                // An empty resUrl never counts as already loaded, so such items always fall
                // through to the rounding step.
                if (it.resUrl.isNotEmpty() && itemView.getTag(R.id.sdv_url) == it.resUrl) {
                    return
                }
                itemView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(dp2pxf(8))
                if (it.resType == BannerResType.Pic) {
                    // The width is the screen width minus 10dp on each side, and the height keeps
                    // a 355:100 ratio. For example, a width of 710 px gives a height of 710 * 100
                    // / 355 = 200 px.
                    val width = ScreenUtils.getScreenWidthFloat().toInt() - dp2px(10f) * 2
                    ImageUtils.loadImageInPx(itemView, it.resUrl, width, (width * 100f / 355f).toInt())
                    // The tag is set only for picture ads, so other resource types pass the check
                    // above again on every fill.
                    itemView.setTag(R.id.sdv_url, it.resUrl)
                }
            }
        }
    }
