/*
 * Runs QueryRedPacketInfoRequest through the shared request helper, giving it this routine for the
 * model and redId, and routes the failure passed as it to QueryRedPacketInfoErrorHandler.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

class QueryRedPacketInfoRoutine(val model: GroupConversationViewModel, val redId: Int) {
    suspend fun run() = request(
            model,
            {
                /**
                 * 查询红包信息请求
                 */
                QueryRedPacketInfoRequest(this).invoke()
            },
            {
                /**
                 * 查询红包信息错误的回调
                 */
                QueryRedPacketInfoErrorHandler().invoke(it)
            }
    )
}
