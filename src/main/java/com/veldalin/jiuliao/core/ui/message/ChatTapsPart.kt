/*
 * Routes taps on message rows by view id and content type, and owns one AudioPlayerManager for
 * voice messages. The row that animates is the one whose UUID is in adapter.mPlayVoiceUUid. play
 * sets that UUID; a second tap on the same row, the end of playback or a player error clears it to
 * empty. The player is destroyed when the given activity reaches ON_DESTROY.
 */
package com.veldalin.jiuliao.core.ui.message

import android.media.MediaPlayer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.veldalin.jiuliao.common.bean.beans.ChatInviteBean
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.message.ChatImageBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.ChatVoiceBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.interfaces.SystemMessageClickListener
import com.veldalin.jiuliao.common.manager.audio.AudioPlayerManager
import com.veldalin.jiuliao.common.manager.audio.MediaPlayInfoListener
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter
import io.rong.imlib.model.Message

/**
 * 聊天页消息行上的点击（私聊、家族聊天共用）：头像 → 那人的主页，图片 → 大图，语音 → 播放（播放中的一行
 * 动起来，播完或点了另一条为止），邀请卡片的按钮与系统消息的链接 → 它们的触达，动态卡片 → 动态详情，
 * 发送失败的 → 从列表里拿掉，由 [resend] 经页面自己的发送再发一次
 */
class ChatTapsPart(
    private val activity: FragmentActivity,
    private val adapter: MessageAdapter,
    private val resend: (ChatParseMessage) -> Unit
) {

    /**
     * A single player shared by every row of the chat.
     */
    private val player = AudioPlayerManager(activity)

    init {
        adapter.onAdapterChildClickNew { _, view, position ->
            val item = adapter.getItemOrNull(position) ?: return@onAdapterChildClickNew
            val content = item.content
            // Each branch also checks the content type, so a tap on a view whose row holds other
            // content does nothing.
            when (view.id) {
                R.id.sdv_header -> AppHelper.openTouch("OtherHomePage", item.senderUserId, activity)
                R.id.sdv_image -> if (content is ChatImageBean) {
                    // Falls back to localUri when remoteUri is empty, and opens a one-image list.
                    ImageActivity.start(activity, 0, listOf(StringHelper.getOssImgUrl(content.remoteUri.ifEmpty { content.localUri })))
                }
                R.id.ll_voice -> if (content is ChatVoiceBean) play(item.mUUID, content)
                R.id.con_invite, R.id.tv_family_join -> if (content is ChatInviteBean) {
                    AppHelper.openTouch(content.touchType, content.touchValue, activity)
                }
                R.id.cl_dynamic_cell -> if (content is DynamicItemBean) {
                    AppHelper.openTouch("PostDetail", content.postId.toString(), activity)
                }
                // Only rows with status FAILED react. The row is removed before resend is called,
                // so the failed copy is gone whatever resend does with the message.
                R.id.iv_send_fail -> if (item.sentStatus == Message.SentStatus.FAILED) {
                    adapter.removeAt(position)
                    resend(item)
                }
            }
        }
        adapter.mSystemMessageClickListener = object : SystemMessageClickListener {
            override fun onClick(touchType: String, touchValue: String?) {
                // A null touchValue is passed on as an empty string.
                AppHelper.openTouch(touchType, touchValue ?: "", activity)
            }
        }
        player.setMediaPlayInfoListener(object : MediaPlayInfoListener {
            // Error and completion both clear the playing UUID, so no row stays animated.
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) = showPlaying("")
            override fun onCompletion(mediaPlayer: MediaPlayer?) = showPlaying("")
            override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int) {}
            override fun onSeekComplete(mediaPlayer: MediaPlayer?) {}
            override fun onSeekBarProgress(progress: Int) {}
        })
        // Releases the player together with the activity.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) player.destroy()
        })
    }

    /** 点正在播的一条停下；否则播这一条（别的停下） */
    private fun play(uuid: String, voice: ChatVoiceBean) {
        // A tap on the row that is playing stops it and clears the marker; tapping voice A twice
        // plays A and then stops it.
        if (adapter.mPlayVoiceUUid == uuid) {
            player.stop()
            showPlaying("")
            return
        }
        // Uses the remote URL, or the local path when that is empty. The marker is set before
        // start so the row animates at once.
        player.setNetPath(StringHelper.getOssAudioUrl(voice.remoteUrl.ifEmpty { voice.localPath }))
        showPlaying(uuid)
        player.start()
    }

    private fun showPlaying(uuid: String) {
        adapter.mPlayVoiceUUid = uuid
        // Redraws every row, since both the previously playing row and the new one must change.
        adapter.notifyDataSetChanged()
    }
}
