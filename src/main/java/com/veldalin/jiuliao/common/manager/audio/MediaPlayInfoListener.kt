/*
 * Player events that AudioPlayerManager forwards. onError also receives its setup failures,
 * reported as MEDIA_ERROR_UNKNOWN with extra 0.
 */
package com.veldalin.jiuliao.common.manager.audio

import android.media.MediaPlayer

/**
 * AudioPlayerManager 播放器事件的回调，在主线程
 */
interface MediaPlayInfoListener {
    fun onError(mp: MediaPlayer?, what: Int, extra: Int)

    fun onCompletion(mediaPlayer: MediaPlayer?)

    fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int)

    fun onSeekComplete(mediaPlayer: MediaPlayer?)

    /**
     * 播放中每隔 setSleep 设定的毫秒数回调一次当前进度（毫秒）
     */
    fun onSeekBarProgress(progress: Int)
}
