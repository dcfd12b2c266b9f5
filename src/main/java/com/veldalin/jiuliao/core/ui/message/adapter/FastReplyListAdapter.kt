/*
 * Binds quick-reply phrases with a close button and a remaining-use counter, both hidden when hot
 * is set. The close button is registered for child clicks so the host can react to it.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

class FastReplyListAdapter:BaseQuickAdapter<QuickReplyBean,BaseViewHolder>(R.layout.recycler_item_fast_reply_list){

    //是否是热门列表
    var hot = false

    override fun convert(holder: BaseViewHolder, item: QuickReplyBean) {
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        tvContent.text = item.content
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        if(hot){
            holder.setGone(R.id.tv_count,true)
            holder.setGone(R.id.iv_close,true)
        }else{
            holder.setGone(R.id.iv_close,false)
            // The counter appears only for a known count of 5 or less. A count of 3 shows "剩余3次"
            // with activated true, 0 shows "剩余0次" with activated false, and 8 or null hides the
            // counter.
            if(item.remainTimes != null && item.remainTimes!! <= 5){
                tvCount.show()
                tvCount.text = "剩余${item.remainTimes}次"
                tvCount.isActivated = item.remainTimes!! > 0
            }else{
                tvCount.hide()
            }
        }

    }

    init {
        addChildClickViewIds(R.id.iv_close)
    }
}
