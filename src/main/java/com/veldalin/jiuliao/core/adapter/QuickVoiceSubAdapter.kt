/*
 * Renders each quick voice item as a list row with three parts: a play or pause icon with a Lottie
 * animation driven by item.play, a status label chosen by item.status, and a remark line. Clicks
 * on the voice area, the action icon and the remark text go to the adapter's child click listener.
 * A tag on the row view records that the animation has already started, so binding the row again
 * while it is still playing does not restart the animation.
 */
package com.veldalin.jiuliao.core.adapter

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R
import android.widget.ImageView
import android.widget.TextView

class QuickVoiceSubAdapter : BaseQuickAdapter<QuickVoiceBean, BaseViewHolder>(R.layout.item_quick_voice_sub_list) {
    init {
        // Only these three views report child clicks; other taps in the row reach only the item
        // click listener.
        addChildClickViewIds(R.id.fl_voice, R.id.iv_action, R.id.tv_edit_tips)
    }

    override fun convert(holder: BaseViewHolder, item: QuickVoiceBean) {
        val tvEditTips = holder.getView<TextView>(R.id.tv_edit_tips)
        val ivVoice = holder.getView<ImageView>(R.id.iv_voice)
        val ltaAni = holder.getView<LottieAnimationView>(R.id.lta_ani)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        val ivAction = holder.getView<ImageView>(R.id.iv_action)


        // Shows the playback progress in seconds, for example a currentPlayProcess of 5 shows
        // "5s".
        holder.setText(R.id.tv_time_count, "${item.currentPlayProcess}s")
        if (item.play) {
            ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_pause)
            // The tag and isAnimating check let the animation start only on the first bind where
            // play is true; later binds of a playing row leave it running.
            if (holder.itemView.getTag(R.id.play_tag_key) != "isAudioPlay" && !ltaAni.isAnimating) {
                logger("开始播放 ${item.voiceId}")
                // The start is posted to run 10 ms later, not called straight away.
                ltaAni.postDelayed({ ltaAni?.playAnimation() }, 10)
            }
            // The tag is set after the check, so the next bind of this row sees that playback is
            // in progress.
            holder.itemView.setTag(R.id.play_tag_key, "isAudioPlay")
        } else {
            // Clearing the tag lets a later bind with play set to true start the animation again.
            holder.itemView.setTag(R.id.play_tag_key, null)
            ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_play)
            logger("取消播放 ${item.voiceId}")
            // Runs on every non-playing bind, including rows that never played, and resets
            // progress to 0 so the animation shows its first frame.
            ltaAni.postDelayed({
                ltaAni?.cancelAnimation()
                ltaAni.progress = 0f
            }, 10)
        }

        // An empty status or "Wait" shows grey statusText, "Pass" shows the remaining uses, and
        // "Reject" shows red text with the reason. Any other status changes neither tvStatus nor
        // ivAction.
        when (item.status) {
            "", "Wait" -> {
                tvStatus.setTextColor(GlobalUtils.formatColor("#999999"))
                tvStatus.text = item.statusText
                ivAction.hide()
            }
            "Pass" -> {
                // Only the colour depends on remainTimes: 0 gives red, anything else gives dark
                // grey. The text has the same format in both cases.
                if (item.remainTimes == 0) {
                    //剩余次数为0的状态
                    tvStatus.setTextColor(GlobalUtils.formatColor("#FF3B30"))
                    tvStatus.text = "剩余可用${item.remainTimes}次"
                } else {
                    tvStatus.setTextColor(GlobalUtils.formatColor("#333333"))
                    tvStatus.text = "剩余可用${item.remainTimes}次"
                }
                ivAction.show()
            }
            "Reject" -> {
                tvStatus.setTextColor(GlobalUtils.formatColor("#FF3B30"))
                // statusText and refuseReason are joined with two spaces, and the reason is
                // wrapped in parentheses.
                tvStatus.text = "${item.statusText}" + "  (${item.refuseReason})"
                ivAction.show()
            }
        }
        // An empty remark shows a grey prompt asking the user to edit the voice remark.
        if (item.remark.isNotEmpty()) {
            tvEditTips.setTextColor(GlobalUtils.formatColor("#333333"))
            tvEditTips.text = item.remark
        } else {
            tvEditTips.setTextColor(GlobalUtils.formatColor("#999999"))
            tvEditTips.text = "编辑语音备注"
        }
    }

}
