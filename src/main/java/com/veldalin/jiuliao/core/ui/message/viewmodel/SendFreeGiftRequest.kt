/*
 * Claims the free gift for the family in targetId and publishes the converted result. It copies
 * the remaining count into the cached gift info and disposes freeGiftDispose once both counters
 * reach zero.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert

class SendFreeGiftRequest(private var job: SendFreeGiftLauncher) {
    suspend fun invoke() {
        val info = job.model.socialService.sendFreeGift(FamilyIdForm(job.targetId)).dataConvert()
        job.model.sendFreeGiftResult.value = info.convertRtData()
        // This changes the cached object in place and only when freeGiftInfo already holds a
        // value.
        job.model.freeGiftInfo.value?.apply {
            this.giftCnt = info.giftCnt
        }
        // no gifts left and no next gift pending: stop the free gift timer
        if(info.giftCnt <=0 && info.nextGiftTtl <=0){
            job.model.freeGiftDispose?.dispose()
        }
    }
}
