/*
 * Binds an AdInfoBean to a banner page by loading its picture into a SimpleDraweeView with 6 dp
 * rounded corners. The URL stored under the sdv_url tag records what the view already shows, so
 * binding the same picture again skips the load; only the Pic resource type loads anything.
 */
package com.veldalin.jiuliao.common.adapter

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.constant.BannerResType
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

class AdBannerAdapter() : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {

    override fun fillBannerItem(
            banner: BGABanner,
            itemView: SimpleDraweeView,
            model: AdInfoBean?,
            position: Int
    ) {
        model ?: return
        // An empty URL never counts as already loaded, so it always goes on to the load path.
        if(model.resUrl.isNotEmpty()&&itemView.getTag(R.id.sdv_url)==model.resUrl)
            return
        val hierarchy = itemView.hierarchy
        hierarchy.roundingParams = RoundingParams.fromCornersRadius(dp2pxf(6))
        when(model.resType){
            BannerResType.Pic ->{
                // Width is the screen width less 10 dp on each side, and height keeps a 355:120
                // ratio: a 1080 px screen at density 3 gives width 1020 and height 1020*120/355 =
                // 344 after truncation.
                val width= ScreenUtils.getScreenWidthFloat().toInt()-dp2px(10f)*2
                val height=(width*120f/355f).toInt()
                ImageUtils.loadImageInPx(
                        itemView,
                        model.resUrl,
                        width,
                        height
                )
                itemView.setTag(R.id.sdv_url,model.resUrl)
            }
            else->{
                //不显示
            }
        }
    }
}
