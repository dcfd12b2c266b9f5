/*
 * Shows each quick reply's text, drawing entries with a positive replyId on one background at full
 * alpha and all others on another background at half alpha.
 */
package com.veldalin.jiuliao.core.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.core.R

class FastReplyGuideAdapter: BaseQuickAdapter<QuickReplyBean, BaseViewHolder>(R.layout.recycler_item_fast_reply_guide){

    override fun convert(holder: BaseViewHolder, item: QuickReplyBean) {
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        tvContent.text = item.content
        // A replyId of 0 or below takes the dimmed branch.
        if (item.replyId>0) {
            tvContent.setBackgroundResource(R.drawable.bg_fast_reply_black_01)
            tvContent.transitionAlpha = 1f
        } else {
            tvContent.setBackgroundResource(R.drawable.bg_fast_reply_black)
            tvContent.transitionAlpha = 0.5f
        }
    }
}
