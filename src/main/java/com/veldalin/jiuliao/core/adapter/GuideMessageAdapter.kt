package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.message.GuideMessageBean
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.core.R

class GuideMessageAdapter : BaseDelegateMultiAdapter<GuideMessageBean, BaseViewHolder>() {

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<GuideMessageBean>() {
            override fun getItemType(data: List<GuideMessageBean>, position: Int): Int {
                // An out-of-range position or a null msgType falls back to type 1, the other
                // side's layout.
                return data.getOrNull(position)?.msgType ?: 1
            }
        })

        // 1: message from the other side, 2: own message
        getMultiTypeDelegate()?.addItemType(1, R.layout.recycler_item_other_guide)
            ?.addItemType(2, R.layout.recycler_item_mine_guide)

    }

    override fun convert(holder: BaseViewHolder, item: GuideMessageBean) {

        holder.setText(R.id.tv_content, item.content)
        // Only own messages load an avatar, taken from the current session rather than from the
        // item.
        if (holder.itemViewType == 2) {
            val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_header)
            // The "!160" suffix is appended directly to the session header URL. The image is
            // loaded without resizing.
            sdv.loadImageNoResize(SessionUtils.getHeaderPic() + "!160")
        }

    }
}
