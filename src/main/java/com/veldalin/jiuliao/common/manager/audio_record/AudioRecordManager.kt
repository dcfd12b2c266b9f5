/*
 * Holds one shared MediaRecorder. start always tears down the previous recorder before recording
 * the microphone as AAC in an ADTS stream, and destroy stops, releases and clears it.
 */
package com.veldalin.jiuliao.common.manager.audio_record

import android.media.MediaRecorder
import java.io.File

/**
 * 共用的录音器，页面销毁时由 destroy 释放
 */
object AudioRecordManager {

    var recorder: MediaRecorder? = null

    /** 开始把麦克风录进 [file]（AAC） */
    fun start(file: File) {
        destroy()
        recorder = MediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            } catch (e: Exception) {
                // A failed setup releases the half-built recorder and rethrows the original
                // exception, so recorder stays null and the caller sees the real cause.
                release()
                throw e
            }
        }
    }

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
