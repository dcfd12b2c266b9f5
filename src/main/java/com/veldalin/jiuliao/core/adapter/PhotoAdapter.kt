/*
 * Loads each image URL into a grid or list cell without resizing. Another layout can be passed in,
 * but it must contain `sdv_photo`.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.interfaces.ChildOnItemClick
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.core.R

class PhotoAdapter(layoutResId: Int = R.layout.item_photo) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    private var mOnItemClick: ChildOnItemClick? = null

    /**
     * Only stores the listener; nothing in this adapter invokes it.
     */
    fun setOnItemClickListener(listener: ChildOnItemClick){
        mOnItemClick=listener
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<SimpleDraweeView>(R.id.sdv_photo).loadImageNoResize(item)
    }

}
