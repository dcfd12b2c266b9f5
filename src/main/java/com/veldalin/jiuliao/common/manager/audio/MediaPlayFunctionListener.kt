/*
 * Playback control callbacks that AudioPlayerManager fires after each state change.
 */
package com.veldalin.jiuliao.common.manager.audio

/**
 * AudioPlayerManager 播放控制的回调，在主线程
 */
interface MediaPlayFunctionListener {
    fun prepared()

    fun start()

    fun resume()

    fun pause()

    fun stop()
}
