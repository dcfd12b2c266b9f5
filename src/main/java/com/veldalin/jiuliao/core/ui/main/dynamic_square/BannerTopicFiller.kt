/*
 * Fills each topic-banner page, which is a RecyclerView, with a two-column grid of dynamic groups,
 * and opens a group's page when one is tapped. The filler reaches the fragment only through the
 * provider, for the logger, context and activity. Because of that, fillBannerItem must run while
 * the fragment is attached.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.bean.beans.DynamicGroup
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.veldalin.jiuliao.core.adapter.DynamicGroupListAdapter

internal class BannerTopicFiller(private val provider: BannerTopicAdapterProvider) :
    BGABanner.Adapter<RecyclerView, MutableList<DynamicGroup>> {
    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: RecyclerView,
        model: MutableList<DynamicGroup>?,
        position: Int
    ) {

        val adapter = itemView.adapter as? DynamicGroupListAdapter
        // Lists are compared by content, so an unchanged page keeps its adapter. If the page has
        // no DynamicGroupListAdapter yet, a null model also matches, and the page stays empty.
        if (adapter?.data == model) {
            provider.fragment.logger.info("数据一样 不做渲染")
            return
        } else {
            itemView.layoutManager = GridLayoutManager(provider.fragment.requireContext(), 2,GridLayoutManager.VERTICAL,false)
            // A page may be filled again with new data, so spacing is added only once; otherwise
            // the gaps would stack.
            if (itemView.itemDecorationCount <= 0) {
                itemView.addItemDecoration(
                    GridLayoutSpaceItemDecoration3(
                        dp2px(10),
                        0
                    )
                )
            }


            val groupAdapter =DynamicGroupListAdapter()
            groupAdapter.setOnItemClickListener { _, _, position ->
                provider.fragment.logger.info("点击位置=$position")
                // getItemOrNull skips positions that are no longer in the list. The group id is
                // sent under the IntentParamKey.ID name.
                groupAdapter.getItemOrNull(position)?.also {
                    reportClick("EnterGroup#Post")
                    ARouter.getInstance()
                            .build("/core/activity/CircleDynamicActivity")
                            .withLong(IntentParamKey.ID.name, it.groupId)
                            .navigation(provider.fragment.requireActivity())
                }
            }
            itemView.adapter = groupAdapter
            groupAdapter.setNewInstance(model)

        }
    }

}
