/*
 * Binds quick-reply phrases to rows of text, and the private flag switches each row to white text
 * on a black background.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.core.R

class FastReplyAdapter:BaseQuickAdapter<QuickReplyBean,BaseViewHolder>(R.layout.recycler_item_fast_reply){

    //为true时使用白字黑底样式
    var private = false

    override fun convert(holder: BaseViewHolder, item: QuickReplyBean) {
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        tvContent.text = item.content
        // When private is false, this method sets no text colour or background.
        if(private){
            tvContent.setTextColor(Color.WHITE)
            tvContent.setBackgroundResource(R.drawable.bg_fast_reply_black)
        }

    }
}
