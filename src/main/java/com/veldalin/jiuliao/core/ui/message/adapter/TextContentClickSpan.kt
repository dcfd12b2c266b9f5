/*
 * A clickable span for an @-mention in a text message. It colours the mention with the sender's
 * chat bubble atColor and, on tap, asks the adapter's listener to open the mentioned user's card.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.veldalin.jiuliao.common.bean.MentionUserInfo
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

/**
 *普通文字消息@的点击监听器
 */
class TextContentClickSpan(
        private val info: MentionUserInfo,
        private val adapter: MessageAdapter,
        private val contentLength: Int,
        private val spanningString: SpannableString,
        private val userInfo: RoomUserChatExtra) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // There is no super call, so the paint's underline is left as it is. A missing bubble or
        // atColor is passed as an empty string, with click_blue as the fallback argument.
        ds.color = GlobalUtils.formatColor(
                userInfo.extraAttribute?.chatBubble?.atColor ?: "", R.color.click_blue
        )
    }

    override fun onClick(widget: View) {
        // Sends "OpenFamilyCard" with the mentioned user's id. Nothing happens if the adapter has
        // no listener set.
        adapter.mSystemMessageClickListener?.onClick("OpenFamilyCard", info.userId.toString())
    }
}
