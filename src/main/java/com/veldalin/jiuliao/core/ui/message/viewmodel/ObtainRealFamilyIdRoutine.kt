/*
 * Runs ObtainRealFamilyIdRequest inside the shared request helper, giving it this routine to reach
 * the view model.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

class ObtainRealFamilyIdRoutine(val model: GroupConversationViewModel){
    suspend fun run() = request(model, {
        /**
         * 获取真实家族ID请求
         */
        ObtainRealFamilyIdRequest(this).invoke()
    })
}
