/*
 * Queries red packet details by redId, publishes the result to the view model's redPacketInfoData,
 * then stores a record of it on the IO dispatcher.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.RedIdForm
import com.veldalin.jiuliao.common.bean.table.RedPacketRecord
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dataConvert

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryRedPacketInfoRequest(private val routine: QueryRedPacketInfoRoutine) {
    suspend operator fun invoke() {
        val form = routine.model.socialService.redPacketInfo(RedIdForm(routine.redId)).dataConvert()
        routine.model.redPacketInfoData.value = form
        // Only the save moves to IO; the LiveData value above is set on the caller's context
        // first.
        withContext(Dispatchers.IO) {
            // The record pairs the requested redId with the family and result type taken from the
            // response.
            val card=RedPacketRecord(routine.redId, form.familyId.toInt(), form.resultType)
            HuanViewModelManager.chatRoomUserInfoViewModel.saveRedPacketRecord(card)
        }

    }
}
