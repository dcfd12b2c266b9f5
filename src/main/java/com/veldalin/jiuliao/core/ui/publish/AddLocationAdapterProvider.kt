/*
 * Supplies a new list adapter for map points of interest each time it is invoked; every row uses
 * the add-location item layout and shows only the point's title.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.core.R

internal object AddLocationAdapterProvider : () -> BaseQuickAdapter<PoiItem, BaseViewHolder> {
    override fun invoke(): BaseQuickAdapter<PoiItem, BaseViewHolder> =
        object : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_publish_add_location) {

            override fun convert(helper: BaseViewHolder, item: PoiItem) {
                helper.setText(R.id.tv_add_title, item.title)
            }
        }
}
