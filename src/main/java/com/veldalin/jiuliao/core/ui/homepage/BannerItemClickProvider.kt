/*
 * Builds the banner click handler for the home page activity. A click on the first page, when it
 * has a video URL, opens the video player. Any other click rebuilds the whole picture URL list
 * from the activity's cPicList and opens the image viewer at the clicked bean's position, passing
 * the view model's target user id.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.common.ui.video.VideoActivity2
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

/**
 * banner item的点击事件
 */
internal class BannerItemClickProvider(private val activity: HomePageActivity)
    : () -> BGABanner.Delegate<View, HomePagePicBean> {

    override fun invoke(): BGABanner.Delegate<View, HomePagePicBean> {
        return object : BGABanner.Delegate<View, HomePagePicBean> {
            override fun onBannerItemClick(banner: BGABanner?, view: View?, bean: HomePagePicBean?, i: Int) {
                val videoUrl = bean?.videoUrl
                // Only position 0 can start a video; a later page with a video URL opens as a
                // picture instead.
                if (i == 0 && videoUrl != null && videoUrl.isNotEmpty()) {
                    VideoActivity2.start(
                        activity, StringHelper.getOssVideoUrl(videoUrl)
                    )
                } else {
                    // The position is found by equality in cPicList and is -1 when the bean is
                    // absent, which keeps the viewer from opening below.
                    val currPostion = activity.cPicList.indexOf(bean)
                    val picUrlList = ArrayList<String>()
                    activity.cPicList.forEach {
                        currentBean ->
                            kotlin.run {
                                // Blurred entries get the same blur suffix as the banner adapter,
                                // so the viewer shows what the banner showed.
                                val picUrl = if(currentBean.blur){
                                    "${currentBean.coverPic}?x-oss-process=image/blur,r_50,s_50"
                                }else{
                                    currentBean.coverPic
                                }
                                picUrlList.add(StringHelper.getOssImgUrl(picUrl))
                            }
                    }
                    activity.logger.info("State = ${activity.lifecycle.currentState}")
                    // Nothing opens while the activity is finishing.
                    if(!activity.isFinishing && currPostion != -1){
                        ImageActivity.start(
                            activity,
                            currPostion,
                            picUrlList,
                            activity.mHomePageViewModel.targetUserId,
                            "report",
                            "home"
                        )
                    }
                }
            }


        }
    }
}
