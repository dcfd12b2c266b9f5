/*
 * Requests the red packet for redId, publishes the converted RedPacketInfo, then saves a record of
 * the outcome on the IO dispatcher using the numeric target id.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.forms.RedIdForm
import com.veldalin.jiuliao.common.bean.table.RedPacketRecord
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dataConvert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 抢红包成功后
 */
internal class RobRedPacketResultLambda(private val parent: RobRedPacketRequestLambda) {
    suspend operator fun invoke() {
        val redPacketRob = parent.model.socialService.redPacketRob(
            RedIdForm(
                redId = parent.redId
            )
        )
        val result = redPacketRob.dataConvert<RedPacketInfo>()
        // Assigning value directly needs the main thread, as LiveData setValue does.
        parent.model.redPacketInfoData.value = result
        //保存红包记录
        val targetId = parent.model.targetIdData.value ?: return
        // toInt throws on non-numeric text such as "abc".
        val familyId = targetId.toInt()
        withContext(Dispatchers.IO) {
            val item = RedPacketRecord(parent.redId, familyId, result.resultType)
            HuanViewModelManager.chatRoomUserInfoViewModel.saveRedPacketRecord(item)
        }

    }
}
