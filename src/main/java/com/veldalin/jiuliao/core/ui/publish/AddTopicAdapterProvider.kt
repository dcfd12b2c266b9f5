/*
 * Builds a new list adapter for circle groups on every invocation, each row inflated from the
 * add-type item layout.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.CircleGroup
import com.veldalin.jiuliao.core.R

internal object AddTopicAdapterProvider : () -> BaseQuickAdapter<CircleGroup, BaseViewHolder> {
    override fun invoke(): BaseQuickAdapter<CircleGroup, BaseViewHolder> =
        object : BaseQuickAdapter<CircleGroup, BaseViewHolder>(
            R.layout.item_publish_add_type
        ) {

            // Binds only the group name into the row's title view; no other CircleGroup field is
            // shown.
            override fun convert(helper: BaseViewHolder, item: CircleGroup) {
                helper.setText(R.id.tv_add_title, item.groupName)
            }
        }
}
