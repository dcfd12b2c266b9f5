/*
 * Lists personal detail strings and shows a copy button only on entries containing "ID:", whose
 * taps reach the child-click listener.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.core.R

class PersonalAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_personal) {
    init {
        addChildClickViewIds(R.id.iv_copy)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content, item)
                .setGone(R.id.iv_copy, !item.contains("ID:"))
    }
}
