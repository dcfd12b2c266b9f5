/*
 * Stand-in for the TopOn ad module (route /top_on_ad/service/AdTopOnService), whose ad SDK isn't
 * served by any registry: there is never an ad to show, so a rewarded video always ends in
 * onError and no reward is given.
 */
package com.veldalin.jiuliao.topon

import android.app.Activity
import com.veldalin.jiuliao.common.interfaces.routerservice.ADService
import com.veldalin.jiuliao.common.interfaces.routerservice.RewardADCallback

class AdTopOnService : ADService {

    override fun init(context: android.content.Context?) {
    }

    override fun showRewardVideoAd(activity: Activity, placementId: String, callback: RewardADCallback) {
        callback.onError()
    }
}
