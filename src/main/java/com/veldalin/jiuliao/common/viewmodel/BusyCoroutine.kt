/*
 * Runs BusyRequest for the given callId through model.request, passing BusyError.handle as the
 * second lambda.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 通知对方正在忙
 */
internal class BusyCoroutine(private val model: PhoneCallViewModel, private val callId: Long) {


    suspend fun execute() {
        model.request({
            BusyRequest(model, callId).execute()
        }, { BusyError.handle(it) })
    }
}
