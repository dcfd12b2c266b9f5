/*
 * Finishes the anonymous voice session on the client: shows a toast saying the call has ended,
 * calls VoiceManager.playFinish, then sets voiceEndFlag to true for observers.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.manager.VoiceManager
import com.veldalin.jiuliao.common.utils.ToastUtils

suspend fun AnonymousVoiceViewModel.hangUpFinish() {
    ToastUtils.show("匿名语音已结束")
    VoiceManager.playFinish()
    voiceEndFlag.value = true
}
