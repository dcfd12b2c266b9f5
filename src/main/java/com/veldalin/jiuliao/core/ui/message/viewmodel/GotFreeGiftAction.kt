/*
 * Claims the free gift for the routine's target id, then publishes the returned info and passes it
 * to dealWithFreeGift.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.beans.FreeGiftInfo
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

/**
 * 领取免费礼物
 */
internal class GotFreeGiftAction(private val callback: GotFreeGiftRoutine) : suspend () -> Unit {
    override suspend fun invoke() {
        val result: FreeGiftInfo = callback.model.socialService.receiveFreeGift(FamilyIdForm(callback.targetId)).dataConvert()
        //刷新状态
        callback.model.freeGiftInfo.value = result
        callback.model.dealWithFreeGift(result)
    }

}
