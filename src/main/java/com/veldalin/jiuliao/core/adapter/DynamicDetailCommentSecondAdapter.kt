/*
 * Binds one reply row: avatar, praise state and count, emoji content, time, and a "from → to"
 * nickname pair. Most of the work is fitting the two nicknames on one line. It measures both names
 * with the nickname view's paint against the screen width minus a fixed margin. It then sets
 * LinearLayout weights so that an over-long name is constrained instead of pushing the other off
 * screen.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.DynamicComment
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.core.R
import com.luck.picture.lib.tools.ScreenUtils

/**
 * 动态详情评论层级二适配器
 */
class DynamicDetailCommentSecondAdapter :
    BaseQuickAdapter<DynamicComment, BaseViewHolder>(R.layout.recycler_item_dynamic_detail_comment_second) {
    init {
        // Taps on these views go to the child-click listener the owning adapter sets.
        addChildClickViewIds(R.id.tv_praise, R.id.sdv_header)
    }

    override fun convert(holder: BaseViewHolder, item: DynamicComment) {
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_header).apply {
            loadImage(item.headPic, 30f, 30f)
        }
        val praiseView = holder.getView<TextView>(R.id.tv_praise).apply {
            isActivated = item.hasPraise
            text = StringHelper.formatNumWithTwoDecimals(item.praiseNum)
        }
        holder.setText(
            R.id.tv_content,
            EmojiSpanBuilder.buildEmotionSpannable(context, item.content)
        )
            .setText(R.id.tv_time, item.createTime)

        val nickname = holder.getView<TextView>(R.id.tv_owner_nickname)
        val replyNickname = holder.getView<TextView>(R.id.tv_reply_nickname)

        val fromNickName = item.nickname
        val toNickName = item.replyNickname
        // Both flags are strings; only the exact text "True" counts as true.
        val isOriginalPosterLevel2 = item.originalPoster == "True"
        val isOriginalReplyLevel3 = item.originalReply == "True"


        // When either owner icon can show, the larger dp2px(204) margin is subtracted instead of
        // dp2px(167), leaving less room for names.
        val availableWidth = ScreenUtils.getScreenWidth(context) -
            if (isOriginalReplyLevel3 || isOriginalPosterLevel2) dp2px(204) else dp2px(167)
        // iv_owner_first marks the reply author as poster; iv_owner_second shows only when the
        // replied-to user is poster and the author is not, so at most one icon is visible.
        holder.setGone(R.id.iv_owner_first, !isOriginalPosterLevel2)
            .setGone(R.id.iv_owner_second, isOriginalPosterLevel2 || !isOriginalReplyLevel3)
        val nameParam = nickname.layoutParams as? LinearLayout.LayoutParams
        val replyParam = replyNickname.layoutParams as? LinearLayout.LayoutParams

        val fromMeasure = nickname.paint.measureText(fromNickName)
        val toMeasure = nickname.paint.measureText(toNickName)

        // With 468 px of room: names of 300 and 100 px fit, so both get weight 0. Names of 300 and
        // 250 px overflow and each exceeds half, so both get weight 1 and share the room. Names of
        // 150 and 400 px fall to the else branch, so only the reply name gets weight 1.
        when {
            fromMeasure + toMeasure <= availableWidth -> {
                nameParam?.weight = 0f
                replyParam?.weight = 0f
                nickname.text = fromNickName
                replyNickname.text = toNickName
            }
            fromMeasure * 2 > availableWidth -> {
                nameParam?.weight = 1f
                if (toMeasure * 2 > availableWidth) {
                    replyParam?.weight = 1f
                } else {
                    replyParam?.weight = 0f
                }
            }
            else -> {
                nameParam?.weight = 0f
                if (toMeasure * 2 > availableWidth) {
                    replyParam?.weight = 1f
                } else {
                    replyParam?.weight = 0f
                }
            }
        }
        // Reassigning layoutParams makes the views lay out again so the new weights apply; the
        // text is set here for every case, not only the first.
        nickname.layoutParams = nameParam
        replyNickname.layoutParams = replyParam
        nickname.text = fromNickName
        replyNickname.text = toNickName

    }
}
