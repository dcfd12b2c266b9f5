/*
 * Handles taps on home page banner items. A tap on the first page, when its item has a non-empty
 * video URL, opens the video player. Any other tap rebuilds the full picture URL list from the
 * activity's cPicList and opens the image viewer at the tapped item's place in that list, passing
 * the viewed user's id and a report option. The activity is reached through the
 * BannerItemClickLazy holder that created the delegate.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.common.ui.video.VideoActivity2
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

internal class BannerItemClickDelegate(private val holder: BannerItemClickLazy) : BGABanner.Delegate<View?, HomePagePicBean?> {
    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: View?,
        model: HomePagePicBean?,
        position: Int
    ) {
        val videoUrl = model?.videoUrl
        // Only position 0 plays video; an item with a video URL on any later page falls through to
        // the image viewer.
        if (position == 0 && videoUrl != null && videoUrl.isNotEmpty()) {
            VideoActivity2.start(holder.activity, StringHelper.getOssVideoUrl(videoUrl))
        } else {
            // indexOf compares with equals, so it is -1 when the tapped model is not in cPicList,
            // and the viewer is then skipped below.
            val index = holder.activity.cPicList.indexOf(model)
            //轮播图整理好
            val list = mutableListOf<String>()
            // URLs are built in cPicList order so that index points at the tapped picture; blurred
            // items get the same blur query used when the banner is filled.
            holder.activity.cPicList.forEach {
                val str = if (it.blur) {
                    it.coverPic + "?x-oss-process=image/blur,r_50,s_50"
                } else {
                    it.coverPic
                }
                list.add(StringHelper.getOssImgUrl(str))
            }

            //跳转到查看大图界面
            holder.activity.logger.info("State = ${holder.activity.lifecycle.currentState}")
            // No viewer is opened while the activity is finishing.
            if (!holder.activity.isFinishing && index != -1) {
                ImageActivity.start(
                    activity = holder.activity,
                    position = index,
                    medias = list,
                    userId = holder.activity.mHomePageViewModel.targetUserId,
                    operate = "report",
                    from = "home"
                )
            }
        }
    }
}
