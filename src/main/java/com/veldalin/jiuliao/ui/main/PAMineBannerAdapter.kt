/*
 * Binds banner ads to Fresco image views in a BGABanner. Each bound item gets 8dp rounded corners.
 * Picture-type ads load an image sized to the screen width minus 20dp, at a 355:100 aspect ratio.
 * The loaded URL is stored as a view tag so that rebinding the same URL skips the reload.
 */
package com.veldalin.jiuliao.ui.main

import com.facebook.drawee.generic.GenericDraweeHierarchy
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

class PAMineBannerAdapter : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {

    override fun fillBannerItem(banner: BGABanner, itemView: SimpleDraweeView, model: AdInfoBean?, position: Int) {

        model ?: return

        // The tag is written only after a picture load, so only those items can be skipped. An
        // empty URL never matches here and always falls through.
        if (model.resUrl.isNotEmpty() && itemView.getTag(R.id.sdv_url) == model.resUrl) {
            //URl相同时不处理
            return
        }

        val hierarchy: GenericDraweeHierarchy = itemView.hierarchy
        hierarchy.roundingParams = RoundingParams.fromCornersRadius(dp2pxf(8))

        if (model.resType == BannerResType.Pic) {
            // Example: on a 1080px screen where 10dp is 30px, the width is 1020 and the height is
            // 1020 * 100 / 355 = 287.
            val width =
                ScreenUtils.screenWidthFloat.toInt() - 2 * dp2px(10f)
            ImageUtils.loadImageInPx(
                itemView
                , model.resUrl
                , width.toInt()
                , (width * 100f / 355f).toInt()
            )
            itemView.setTag(R.id.sdv_url, model.resUrl)
        }



    }
}
