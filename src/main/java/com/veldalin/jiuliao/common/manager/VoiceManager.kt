/*
 * Plays short beeps on the notification stream at maximum volume. Both sounds share one
 * ToneGenerator, which play creates the first time it is needed and keeps between calls.
 */
package com.veldalin.jiuliao.common.manager

import android.media.AudioManager
import android.media.ToneGenerator

/**
 * 提示音：缘分匹配到来与通话结束。用系统提示音发声，destroy 后再次播放时重新创建。
 */
object VoiceManager {

    private const val TONE_MS = 300

    private var tone: ToneGenerator? = null

    /**
     * 缘分匹配提示音
     */
    fun playYuanFen() {
        play(ToneGenerator.TONE_PROP_BEEP2)
    }

    /**
     * 通话结束提示音
     */
    fun playFinish() {
        play(ToneGenerator.TONE_PROP_PROMPT)
    }

    fun destroy() {
        tone?.release()
        tone = null
    }

    private fun play(toneType: Int) {
        val generator = tone ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).also { tone = it }
        generator.startTone(toneType, TONE_MS)
    }
}
