/*
 * Sends a reject-match request for one invite and friend through the view model's request helper.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.RejectMatchForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.CoroutineScope

internal class RejectMatchAction(private val model: PhoneCallViewModel, private val inviteId: String, private val friendId: Long) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Builds the form from the constructor's inviteId and friendId, and dataConvert turns the
        // service response into a VoidResult.
        model.request({
            val result: VoidResult = model.socialService.rejectMatch(RejectMatchForm(inviteId, friendId)).dataConvert()
        })
    }

}
