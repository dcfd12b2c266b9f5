/*
 * Draws one call record row: the other user's avatar with frame, their name, the call type with
 * its duration or a not-connected note, and the formatted time. The view_chat child is registered
 * as clickable, and the owner of the adapter handles the click.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleCallRecord
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.core.R

/**
 * 通话记录：对方、通话类型与时长、时间；view_chat 再次发起通话
 */
class CallRecordsAdapter : BaseQuickAdapter<SingleCallRecord, BaseViewHolder>(R.layout.recycler_item_call_records),
        LoadMoreModule {

    init {
        addChildClickViewIds(R.id.view_chat)
    }

    override fun convert(holder: BaseViewHolder, item: SingleCallRecord) {
        holder.getView<PhotoHeadView>(R.id.sdv_header).setImage(item.friendHeadPic, item.headFrame, 50, 66)
        // Any callType other than "Video" is shown as a voice call.
        val callType = if (item.callType == "Video") "视频通话" else "语音通话"
        // The duration is treated as seconds and shown as minutes and two-digit seconds; for
        // example, 125 shows "2:05". Zero or less shows the call as not connected.
        val content = if (item.duration > 0) {
            "$callType ${item.duration / 60}:${String.format("%02d", item.duration % 60)}"
        } else {
            "$callType 未接通"
        }
        holder.setText(R.id.tv_nickname, item.friendName)
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_time, TimeUtils.formatMessageListTime(item.createTime))
    }
}
