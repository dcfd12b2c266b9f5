/*
 * Click handler that looks up an ad service by ARouter path and asks it to show a rewarded video
 * for a placement ID. It logs success or failure through the activity's logger.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.interfaces.routerservice.ADService
import com.veldalin.jiuliao.common.interfaces.routerservice.RewardADCallback

class RewardAdClick(private val activity: TestActivity) : Function1<View, Unit> {
    /**
     * If the route gives null or a non-ADService object, the as? cast yields null and no ad is
     * requested.
     */
    override fun invoke(it: View) {
        (ARouter.getInstance().build("/top_on_ad/service/AdTopOnService").navigation() as? ADService)?.showRewardVideoAd(
            activity, "YOUR_REWARD_AD_PLACEMENT_ID",
            object : RewardADCallback {
                override fun onSuccess() {
                    activity.logger.info("激励奖励成功了")
                }

                override fun onError() {
                    activity.logger.info("广告失败")
                }
            })
    }
}
