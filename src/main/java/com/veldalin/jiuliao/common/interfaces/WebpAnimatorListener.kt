/*
 * Reports the start, failure and end of a webp animation's playback.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * webp 动画播放状态
 */
interface WebpAnimatorListener {
    fun onStart()

    fun onError()

    fun onEnd()
}
