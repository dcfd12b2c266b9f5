/*
 * Draws one voice-room seat per FamilyMember, where a userId of 0 marks an empty seat. An empty
 * seat shows a lock or empty icon with a waiting title, and any running animation is stopped. An
 * occupied seat shows the avatar with its frame and a shortened nickname. It also shows a looping
 * Lottie speaking animation while the user is speaking and unmuted. Every seat also gets a mute
 * icon when muted and a 1-based seat number whose background depends on emptiness and sex.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.core.R

class VoiceRoomUserAdapter(list: MutableList<FamilyMember>) : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_voice_room_user, list) {

    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        val sdvHeader = holder.getView<PhotoHeadView>(R.id.sdv_header)
        val lavAni = holder.getView<LottieAnimationView>(R.id.lav_voice_ani)
        if (item.userId != 0L) {
            // The head picture URL gets "!160" appended before loading.
            sdvHeader.setImage("${item.headPic}!160", item.headFrame, 50, 68)
            // Animates only when speak is true and both mute and muteOther are false.
            if (!item.mute && !item.muteOther && item.speak) {
                lavAni.show()
                // Only "Female" selects the female asset; every other value uses the male one.
                if (item.sex == "Female") {
                    lavAni.setAnimation("json/ani_voice_room_female.json")
                } else {
                    lavAni.setAnimation("json/ani_voice_room_male.json")
                }
                lavAni.repeatCount = ValueAnimator.INFINITE
                // A running animation is not restarted, so rebinding a speaking seat keeps it
                // going. Playback starts 10 ms after posting.
                if (!lavAni.isAnimating) {
                    lavAni.postDelayed({ if (lavAni != null) lavAni.playAnimation() }, 10)
                }
            } else {
                // With repeatCount 0, the current cycle finishes and then stops, instead of being
                // cut off.
                lavAni.repeatCount = 0
            }
        } else {
            // INVISIBLE keeps the animation's layout space, unlike hide.
            lavAni.inVisible()
            lavAni.repeatCount = 0
            if (item.lock) {
                sdvHeader.setImage(R.mipmap.icon_voice_room_lock, null, 50, 68)
            } else {
                sdvHeader.setImage(R.mipmap.icon_voice_room_empty, null, 50, 68)
            }
            // After 5 ms, any running animation is cancelled and progress is reset to 0. This way
            // a recycled cell starts from the first frame.
            lavAni.postDelayed({
                if (lavAni.isAnimating) {
                    logger("停止播放")
                    if (lavAni != null) {
                        lavAni.cancelAnimation()
                    }
                }
                lavAni.progress = 0f
            }, 5)
        }

        if (item.userId == 0L) {
            // A locked empty seat and an open empty seat get different waiting texts, both in the
            // same grey.
            if (item.lock)
                holder.setText(R.id.tv_title, "等待开启")
                        .setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.black_999))
            else
                holder.setText(R.id.tv_title, "等待上座")
                        .setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.black_999))
        } else {
            var nickname = item.nickname
            // Nicknames over five characters keep the first five plus "…". For example, a
            // seven-character name shows five characters and the ellipsis.
            if (nickname.length > 5) {
                nickname = "${nickname.substring(0, 5)}…"
            }
            holder.setText(R.id.tv_title, nickname)
                    .setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.black_666))
        }
        val ivMuteState = holder.getView<ImageView>(R.id.iv_mute_state)
        // Only item.mute shows this icon; muteOther affects the animation but not the icon.
        if (item.mute) {
            ivMuteState.show()
            ivMuteState.setImageResource(R.mipmap.icon_voice_room_item_mute)
        } else {
            ivMuteState.hide()
        }

        val tvPosition = holder.getView<TextView>(R.id.tv_position)
        // Adds 1 to the adapter position, so the first seat shows "1".
        tvPosition.text = "${holder.adapterPosition + 1}"
        if (item.userId == 0L) {
            tvPosition.setBackgroundResource(R.drawable.bg_family_position_null)
        } else {
            // Any occupied seat whose sex is not "Female" gets the male background.
            if (item.sex == "Female") {
                tvPosition.setBackgroundResource(R.drawable.bg_family_position_female)
            } else {
                tvPosition.setBackgroundResource(R.drawable.bg_family_position_male)
            }
        }
    }
}
