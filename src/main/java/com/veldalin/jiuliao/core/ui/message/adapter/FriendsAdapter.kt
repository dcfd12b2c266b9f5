/*
 * Binds friend-notification IM messages to rows with an avatar, nickname, list-formatted send time
 * and a rendered description. The text content of each Message is JSON that is parsed into
 * FriendContent. The adapter supports load-more paging through LoadMoreModule. The parsed content
 * is stored as a tag on the root and message views, and both views are registered for child
 * clicks, so a click handler can read the content from whichever view was clicked.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.FriendContent
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.MessageFormatUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.core.R

import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * 好友消息列表
 */
class FriendsAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_friends_msg_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, info: Message) {
        val time = info.sentTime
        val clRoot: View = holder.getView(R.id.clFriendsRootView)
        val tvMsg: View = holder.getView(R.id.tvMessage)
        // Only TextMessage content carries the friend JSON; other message types bind as empty content.
        val textMsg: TextMessage? = info.content as? TextMessage ?: TextMessage.obtain("")
        textMsg?.let {
            // A null content string is parsed as empty. When parsing yields nothing, friendInfo is
            // null, the avatar and nickname fall back to empty text, and the description is not
            // rendered.
            val friendInfo = MessageFormatUtils.parseJsonFromTextMessage(FriendContent::class.java, it.content
                    ?: "")?.context
            clRoot.setTag(R.id.msg_bean_id, friendInfo)
            tvMsg.setTag(R.id.msg_bean_id, friendInfo)
            ImageUtils.loadImage(
                    holder.getView<SimpleDraweeView>(R.id.ivHead),
                    "${friendInfo?.friendHeadPic ?: ""}!160",
                    56f, 56f
            )
            holder.setText(R.id.tvNickname, friendInfo?.friendNickname ?: "")
                    .setText(R.id.tvDate, TimeUtils.formatMessageListTime(time))
            val tvDesc = holder.getView<DraweeSpanTextView>(R.id.tvDesc)
            friendInfo?.let { bean ->
                MessageFormatUtils.renderImage(tvDesc, bean)
            }
        }
    }

    init {
        //监听子view点击
        addChildClickViewIds(R.id.clFriendsRootView)
        addChildClickViewIds(R.id.tvMessage)
    }


}
