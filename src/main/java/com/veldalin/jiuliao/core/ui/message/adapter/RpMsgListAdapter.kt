/*
 * Lists RedPacketMsg entries as rows with avatar, nickname and a text built from each message's
 * ttl. The single canQuickVoice flag decides for every row whether the action button is shown, and
 * taps on that button arrive as child clicks.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.RedPacketMsg
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.core.R

class RpMsgListAdapter : BaseQuickAdapter<RedPacketMsg, BaseViewHolder>(R.layout.item_rp_msg) {
    /**
     * Read only in convert, so a change shows only on rows that are bound again.
     */
    public var canQuickVoice = false
    init {
        addChildClickViewIds(R.id.iv_action)
    }
    override fun convert(holder: BaseViewHolder, item: RedPacketMsg) {
        // view4 is hidden on the first row only; both cases are set because rows are reused.
        if (holder.adapterPosition==0)   holder.setVisible(R.id.view4,false)
        else holder.setVisible(R.id.view4,true)
        holder.setText(R.id.tv_nickname, item.nickname)

        val msgTv=holder.getView<TextView>(R.id.tv_content)
        // ttl 30 gives "[红包]30s内发消息得现金奖励", which is then passed through EmojiSpanBuilder before
        // being set.
        val beansStr = "[红包]" +item.ttl+"s内发消息得现金奖励"
        val sp=EmojiSpanBuilder.buildEmotionSpannable(context,beansStr)
        msgTv.text=sp
        ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_header),item.headPic, 60f,60f)
        holder.setGone(R.id.iv_action,!canQuickVoice)
    }
}
