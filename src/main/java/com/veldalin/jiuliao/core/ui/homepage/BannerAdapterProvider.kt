/*
 * Builds the banner adapter that fills each banner page: it loads the bean's cover picture into
 * the page's drawee view and shows or hides the play icon depending on whether the bean has a
 * video URL. Each invoke returns a new adapter object that keeps no state of its own.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R

/**
 * banner item设置
 */
internal object BannerAdapterProvider : () -> BGABanner.Adapter<View, HomePagePicBean> {

    override fun invoke(): BGABanner.Adapter<View, HomePagePicBean> {

        return object : BGABanner.Adapter<View, HomePagePicBean> {
            override fun fillBannerItem(banner: BGABanner?, view: View?, bean: HomePagePicBean?, i: Int) {
                val showPicture = view?.findViewById<SimpleDraweeView>(R.id.anchorPicture)
                val ivPlay = view?.findViewById<ImageView>(R.id.iv_play)
                // A page view lacking either child view is left untouched.
                if (showPicture == null || ivPlay == null) {
                    return
                }
                // Blurred beans get the OSS blur processing suffix appended to the cover URL, and
                // the click handler builds the same URL for its viewer.
                if (bean?.blur == true) {
                    ImageUtils.loadImageNoResize(showPicture, "${bean.coverPic}?x-oss-process=image/blur,r_50,s_50")
                } else {
                    ImageUtils.loadImageNoResize(showPicture, bean?.coverPic.toString())
                }

                val videoUrl = bean?.videoUrl
                // The play icon shows only for a non-empty video URL, so a null bean also hides
                // it.
                if (videoUrl.isNullOrEmpty()) {
                    ivPlay.hide()
                } else {
                    ivPlay.show()
                }
            }
        }
    }

}
