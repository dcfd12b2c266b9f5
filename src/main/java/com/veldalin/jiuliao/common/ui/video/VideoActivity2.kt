/*
 * Full-screen player for one network video. start passes the URL as an extra, initViews attaches
 * stock media controls and starts playback, and onDestroy stops it.
 */
package com.veldalin.jiuliao.common.ui.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import kotlinx.android.synthetic.main.activity_video2.*

/**
 * 全屏播放一段网络视频，点右上角关闭
 */
class VideoActivity2 : BaseActivity() {

    companion object {
        private const val VIDEO_URL = "video_url"

        fun start(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, VideoActivity2::class.java).putExtra(VIDEO_URL, url))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video2

    override fun isNeedStatusSelf(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        video_view.setMediaController(MediaController(this))
        // A missing or empty URL skips playback, leaving the screen open with only the controls
        // and the close button.
        intent.getStringExtra(VIDEO_URL)?.takeIf { it.isNotEmpty() }?.let {
            video_view.setVideoURI(Uri.parse(it))
            video_view.start()
        }
        iv_close.onClickNew { finish() }
    }

    override fun onDestroy() {
        // stopPlayback releases the media player before the activity is torn down.
        video_view.stopPlayback()
        super.onDestroy()
    }
}
