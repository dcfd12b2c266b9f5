/*
 * Holds at most one VideoView. startPlay first clears the previous view, then adds a new full-size
 * view to the container and starts looping playback.
 */
package com.veldalin.jiuliao.core.manager

import android.view.ViewGroup
import android.widget.VideoView

/**
 * 页面里循环播放的一段视频（登录页背景、主页视频），同时只播一个
 */
object VideoPlayerManager {

    /**
     * Held statically, so the view and its context stay referenced until clear is called.
     */
    private var videoView: VideoView? = null

    /**
     * 在 container 里铺满播放 url，循环；mute 为 true 时静音
     */
    fun startPlay(url: String, container: ViewGroup, mute: Boolean = true) {
        clear()
        val view = VideoView(container.context)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.setOnPreparedListener {
            it.isLooping = true
            if (mute) {
                it.setVolume(0f, 0f)
            }
        }
        view.setVideoPath(url)
        view.start()
        videoView = view
    }

    fun stopPlay() {
        // Stops playback but leaves the view attached and referenced; clear removes both.
        videoView?.stopPlayback()
    }

    /**
     * 停止并移除播放的视图
     */
    fun clear() {
        videoView?.let {
            it.stopPlayback()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        videoView = null
    }
}
