/*
 * Fills one banner page with its picture and a play marker. It finds the picture and play views
 * inside the page's view and loads the item's cover image, blurred when the item's blur flag is
 * set. It shows the play icon only when the item has a video URL. A null page view or a missing
 * view ends the call before anything is changed.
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

internal object BannerAdapterItemFiller : BGABanner.Adapter<View?, HomePagePicBean?> {
    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: View?,
        data: HomePagePicBean?,
        position: Int
    ) {
        if (itemView == null) return
        val ivIcon: SimpleDraweeView? = itemView.findViewById(R.id.anchorPicture)
        if (ivIcon == null) return
        val ivPlay: ImageView? = itemView.findViewById(R.id.iv_play)
        if (ivPlay == null) return
        // A null item counts as not blurred and takes the plain branch.
        if (data?.blur == true) {
            ImageUtils.loadImageNoResize(
                ivIcon,
                data?.coverPic + "?x-oss-process=image/blur,r_50,s_50"
            )
        } else {
            ImageUtils.loadImageNoResize(ivIcon, data?.coverPic.toString())
        }
        // isNullOrEmpty is true for a null item as well, so an item with no video or an empty
        // videoUrl hides the icon.
        if (data?.videoUrl.isNullOrEmpty()) {
            ivPlay.hide()
        } else {
            ivPlay.show()
        }
    }
}
