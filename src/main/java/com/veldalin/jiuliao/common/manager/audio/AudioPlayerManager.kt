/*
 * Plays one network audio stream at a time through a MediaPlayer that is rebuilt on every start.
 * start releases any previous player and prepares the new one asynchronously. Its prepared
 * listener then begins playback and the progress loop. progressTask runs on the main looper and
 * reposts itself every sleep milliseconds while the player is playing. stop and destroy both
 * release the player, and destroy also drops the listeners.
 */
package com.veldalin.jiuliao.common.manager.audio

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

/**
 * 播放一段网络音频：setNetPath 设定地址，start 异步准备后开始播放，可暂停、继续、停止。
 * 播放中按 setSleep 设定的间隔回报进度。
 */
class AudioPlayerManager(private val context: Context) {

    companion object {
        private const val MUSIC_TYPE_NONE = -1
        private const val MUSIC_TYPE_NET = 1
    }

    private var mediaPlayer: MediaPlayer? = null
    private var netPath = ""
    /**
     * Never goes back to MUSIC_TYPE_NONE once setNetPath has run, because release does not reset
     * it.
     */
    private var musicType = MUSIC_TYPE_NONE
    private var sleep = 1000L
    private var functionListener: MediaPlayFunctionListener? = null
    private var infoListener: MediaPlayInfoListener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val progressTask = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            // The loop ends by itself once the player stops playing, so a missed removeCallbacks
            // cannot leave it running.
            if (player.isPlaying) {
                infoListener?.onSeekBarProgress(player.currentPosition)
                handler.postDelayed(this, sleep)
            }
        }
    }

    /**
     * 总时长（毫秒），未准备好时为 0
     */
    val duration: Int
        get() = mediaPlayer?.takeIf { musicType != MUSIC_TYPE_NONE }?.duration ?: 0

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    /**
     * 进度回报的间隔（毫秒）
     */
    fun setSleep(millis: Long) {
        sleep = millis
    }

    fun setMediaPlayFunctionListener(listener: MediaPlayFunctionListener) {
        functionListener = listener
    }

    fun setMediaPlayInfoListener(listener: MediaPlayInfoListener) {
        infoListener = listener
    }

    /**
     * 当前的音频类型，没有设置音频时为 -1
     */
    fun getMusicType(): Int = musicType

    fun getMediaPlayer(): MediaPlayer? = mediaPlayer

    fun setNetPath(path: String) {
        netPath = path
        musicType = MUSIC_TYPE_NET
    }

    /**
     * 重新准备并播放当前地址
     */
    fun start(looping: Boolean = false) {
        // Each start begins from a new player at position 0. Any pending progress run of the old
        // player is removed first.
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.isLooping = looping
        player.setOnPreparedListener {
            functionListener?.prepared()
            it.start()
            functionListener?.start()
            handler.post(progressTask)
        }
        player.setOnCompletionListener {
            handler.removeCallbacks(progressTask)
            infoListener?.onCompletion(it)
        }
        player.setOnErrorListener { mp, what, extra ->
            infoListener?.onError(mp, what, extra)
            // Returning true marks the error as handled, so MediaPlayer does not then call the
            // completion listener.
            true
        }
        player.setOnBufferingUpdateListener { mp, percent -> infoListener?.onBufferingUpdate(mp, percent) }
        player.setOnSeekCompleteListener { infoListener?.onSeekComplete(it) }
        try {
            player.setDataSource(context, android.net.Uri.parse(netPath))
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            // Setup failures reach the same onError callback, with MEDIA_ERROR_UNKNOWN and extra
            // 0. The failed player stays in mediaPlayer until the next start, stop or destroy.
            infoListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun pause() {
        val player = mediaPlayer ?: return
        if (player.isPlaying) {
            player.pause()
            handler.removeCallbacks(progressTask)
            functionListener?.pause()
        }
    }

    fun resume() {
        val player = mediaPlayer ?: return
        if (!player.isPlaying) {
            // Continues the existing player from its current position instead of preparing it
            // again.
            player.start()
            functionListener?.resume()
            handler.post(progressTask)
        }
    }

    fun stop() {
        if (mediaPlayer != null) {
            release()
            functionListener?.stop()
        }
    }

    fun destroy() {
        release()
        functionListener = null
        infoListener = null
    }

    private fun release() {
        handler.removeCallbacks(progressTask)
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
