package com.veldalin.jiuliao.common.manager.audio_record

import android.media.MediaRecorder

/**
 * 共用的录音器，页面销毁时由 destroy 释放
 */
object AudioRecordManager {

    var recorder: MediaRecorder? = null

    fun destroy() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop throws when nothing was recorded; the recorder is released all the same.
            }
            it.release()
        }
        recorder = null
    }
}
