/*
 * Shows system messages as Message rows with load-more support from LoadMoreModule. Only
 * TextMessage content is bound: its text is parsed as JSON into SysMsgContent, whose context
 * supplies title, subtitle and body. The parsed bean is stored as a tag on the root view, which is
 * registered for child clicks, so a click handler can read it back. The check-out text and its
 * line appear only when the bean has a non-empty touchType.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SysMsgContent
import com.veldalin.jiuliao.common.utils.MessageFormatUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.core.R
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 *系统消息列表adapter
 */
class SysMsgAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_sys_msg_list),LoadMoreModule {

    init {
        addChildClickViewIds(R.id.llSysRootView)
    }

    override fun convert(holder: BaseViewHolder, info: Message) {
        val time = info.sentTime
        val rootView=holder.getView<View>(R.id.llSysRootView)
        val msgContent=info.content
        (msgContent as? TextMessage)?.apply {
            // Null text is parsed as an empty string; if the parse or its context gives null,
            // msgBean is null and each field below is set to empty text.
            val msgBean= MessageFormatUtils.parseJsonFromTextMessage(SysMsgContent::class.java, this.content?:"")?.context
            // The tag is written even when msgBean is null, so a handler reading msg_bean_id must
            // allow for null.
            rootView.setTag(R.id.msg_bean_id, msgBean)
            holder.setText(R.id.tvTitle, msgBean?.title?:"")
            holder.setText(R.id.tvDate, TimeUtils.formatMessageTime(time))
            holder.setText(R.id.tvSubTitle, msgBean?.subTitle?:"")
            holder.setText(R.id.tvBody, msgBean?.body?:"")
            // A null or empty touchType hides both the check-out text and vLine.
            if (msgBean?.touchType?.isNotEmpty() == true) {
                holder.setVisible(R.id.tvCheckOut, true).setVisible(R.id.vLine, true)
            } else {
                holder.setGone(R.id.tvCheckOut, true).setGone(R.id.vLine, true)
            }
        }

    }
}
