package com.veldalin.jiuliao.common.interfaces.routerservice

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 广告服务，路由 /top_on_ad/service/AdTopOnService
 */
interface ADService : IProvider {
    /**
     * 播放激励视频
     */
    fun showRewardVideoAd(activity: Activity, placementId: String, callback: RewardADCallback)
}
