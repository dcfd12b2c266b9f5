/*
 * Binds a SocialUserInfo to one contact row, with two fields set from outside deciding the layout.
 * When action is invite, the row shows an invite or already-invited button; otherwise it shows
 * either a private-chat button or a family label, plus the online dot. When type is Intimate, the
 * second line shows the intimacy score and its change with an up or down icon; otherwise it shows
 * the user's signature. While action is empty, family members also get a looping voice animation
 * over a gradient built from the family theme color.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SocialUserInfo
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.core.R

import kotlin.math.abs

class ContactsAdapter : BaseQuickAdapter<SocialUserInfo, BaseViewHolder>(R.layout.recycler_item_contacts),
    LoadMoreModule {
    var type: String = ""//区分亲密列表 和 联系人列表
    /**
     * Only the exact value invite selects invite mode, and the family animation block runs only
     * when this is empty, so any other value gets chat buttons without the animation.
     */
    var action: String = "" ////区分好友列表 和 邀请好友列表

    override fun convert(helper: BaseViewHolder, item: SocialUserInfo) {
        val sdvHeader = helper.getView<PhotoHeadView>(R.id.sdv_header)
        sdvHeader.setImage(item.headPic, item.headFrame, 50, 67)
        val maxStrLength = 8
        var nickName = item.nickname
        // Names longer than eight characters are cut to eight and given an ellipsis, so a
        // ten-character name shows its first eight followed by ….
        if (nickName.length > maxStrLength) {
            nickName = nickName.substring(0, maxStrLength) + "…"
        }
        //在线状态
        val status = helper.getView<View>(R.id.view_status)
        if (action == "invite") {
            helper.setGone(R.id.tv_action_chat, true).setVisible(R.id.tv_action, true)
                .setGone(R.id.tv_content_family, true)
            status.hide()
        } else {
            //未加入家族
            if (item.action.familyId == 0L) {
                // Per the comments, a familyId of 0 means the user is in no family, so the chat
                // button shows; otherwise the family label replaces both buttons.
                helper.setVisible(R.id.tv_action_chat, true).setGone(R.id.tv_action, true)
                    .setGone(R.id.tv_content_family, true)
            } else {
                helper.setGone(R.id.tv_action_chat, true).setGone(R.id.tv_action, true)
                    .setVisible(R.id.tv_content_family, true)
            }
            status.show()
            // The selected state marks the dot as online, and only the exact string Online counts.
            status.isSelected = item.onlineStatus == "Online"
        }

        if (action.isEmpty()) {
            val lav = helper.getView<LottieAnimationView>(R.id.lav_status)
            val bgAni = helper.getView<View>(R.id.bg_ani)
            //已加入家族
            if (item.action.familyId != 0L) {
                lav.show()
                lav.setAnimation("json/ani_family_voice.json")
                // Playback is scheduled only when the animation is not already running, so
                // rebinding a row that is playing does not restart it; the 10 ms post runs the
                // start after binding returns.
                if (!lav.isAnimating)
                    lav.postDelayed({
                        lav.repeatCount = ValueAnimator.INFINITE
                        lav?.playAnimation()
                    }, 10)
                // Any exception from colour parsing or drawable setup is only printed, which
                // leaves bgAni in the state it had before.
                try {
                    if (item.action.themeColor.isNotEmpty()) {
                        bgAni.show()
                        val gradientColors = arrayListOf<Int>()
                        // Inserting an alpha byte after # turns a colour such as #9636EF into
                        // #009636EF (fully transparent) for the top and #E69636EF (about 90%
                        // opaque) for the bottom, so the gradient fades in downward.
                        gradientColors.add(GlobalUtils.formatColor(item.action.themeColor.replace("#", "#00"), R.color.colorPrimary_lib))
                        gradientColors.add(GlobalUtils.formatColor(item.action.themeColor.replace("#", "#E6"), R.color.colorPrimary_lib))
                        val gradientDrawable = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            gradientColors.toIntArray()
                        )
                        gradientDrawable.cornerRadii = DensityHelper.getCornerRadii(0, 0, 8, 8)
                        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                        bgAni.background = gradientDrawable
                    } else {
                        bgAni.hide()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                lav.inVisible()
                // Rows without a family stop the animation and rewind it to frame 0 after 5 ms, so
                // a recycled holder that played it for a family row does not keep running while
                // invisible.
                lav.postDelayed({
                    if (lav.isAnimating)
                        lav?.cancelAnimation()
                    lav?.progress = 0f
                }, 5)
                bgAni.hide()
            }
        }

        //等级图标 / 亲密度
        val ivIntimate = helper.getView<ImageView>(R.id.iv_intimate)
        val levelRes = ImageHelper.getIntimateLevelPic(item.intimateLevel)
        // A resource id of 0 or less means this level has no icon, so the image is hidden.
        if (levelRes > 0) {
            ivIntimate.show()
            ivIntimate.setImageResource(levelRes)
        } else {
            ivIntimate.hide()
        }
        helper.setText(R.id.tv_nickname, nickName)
        //用户昵称
        helper.getView<TextView>(R.id.tv_nickname).setBoldPercent()
        //亲密度/签名
        val tvIntimate = helper.getView<TextView>(R.id.tv_intimate_number)
        //亲密度变化值
        val tvChange = helper.getView<TextView>(R.id.tv_change_number)
        //设置亲密度/签名的最大宽度
        tvIntimate.maxWidth = ScreenUtils.getScreenWidth() - dp2px(201)
        if (type == "Intimate") {
            tvIntimate.text = "亲密度${item.num}"
            tvChange.show()
            // A positive change shows an up icon in red and a negative one a down icon in green. A
            // change of zero hides the view, though its text is still set to 0. abs drops the
            // sign, so −5 shows as 5 next to the down icon.
            if (item.changeNum > 0) {
                tvChange.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.icon_intimate_up,
                    0, 0, 0
                )
                tvChange.setTextColor(GlobalUtils.formatColor("#FF4949"))
            } else if (item.changeNum < 0) {
                tvChange.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.icon_intimate_down,
                    0, 0, 0
                )
                tvChange.setTextColor(GlobalUtils.formatColor("#00C45B"))
            } else {
                tvChange.hide()
            }
            tvChange.text = abs(item.changeNum).toString()
        } else {
            tvChange.hide()
            tvIntimate.text = item.mySign
        }
        //分割线
        helper.setVisible(R.id.view_divider, helper.layoutPosition != (itemCount - 1 - 1))
        //私聊 /邀请/已邀请
        val tvAction = helper.getView<TextView>(R.id.tv_action)
        if (action == "invite") {
            // An invited user's button turns into a grey 已邀请 label; this method only sets text and
            // style, with no click handling.
            if (item.hasInvite) {
                tvAction.text = "已邀请"
                tvAction.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
                tvAction.setBackgroundResource(R.drawable.bg_grey_stroke_8)
            } else {
                tvAction.text = "邀请"
                tvAction.setTextColor(GlobalUtils.formatColor("#9636EF"))
                tvAction.setBackgroundResource(R.drawable.bg_stroke_btn2)
            }
        } else {
            // Every mode other than invite shows the same purple private-chat button.
            tvAction.text = "私聊"
            tvAction.setTextColor(GlobalUtils.formatColor("#9636EF"))
            tvAction.setBackgroundResource(R.drawable.bg_stroke_btn2)
        }
    }
}
