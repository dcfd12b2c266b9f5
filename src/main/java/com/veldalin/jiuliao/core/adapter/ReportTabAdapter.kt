/*
 * Binds three row types from MultiBean. Types 1 and 2 share one layout for ReportInfo, and type 3
 * uses another layout for ReBackBean. The btn_report child click is registered for the host to
 * handle. Type 1 labels that button for withdrawing a report, and type 2 labels it for contact.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.ReBackBean
import com.veldalin.jiuliao.common.bean.beans.ReportInfo
import com.veldalin.jiuliao.core.R

/**
 * 举报中心的记录：行类型 1 我举报的（待处理时可撤回），2 举报我的（可联系），3 作品恢复
 */
class ReportTabAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    init {
        addItemType(1, R.layout.recycler_item_report_tab)
        addItemType(2, R.layout.recycler_item_report_tab)
        addItemType(3, R.layout.recycler_item_report_reback)
        addChildClickViewIds(R.id.btn_report)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1, 2 -> {
                // Content of the wrong class leaves the row unbound rather than failing the cast.
                val data = item.content as? ReportInfo ?: return
                holder.setText(R.id.tv_report_target, data.targetNickName)
                    .setText(R.id.tv_report_type, data.reportType)
                    .setText(R.id.tv_status_det, data.statusName)
                    .setText(R.id.tv_time, data.createTime)
                    .setGone(R.id.view_tag, !data.showTag)
                if (holder.itemViewType == 1) {
                    // The withdraw button shows only while the status is Sober, Processing or
                    // Wait; any other status hides it.
                    holder.setText(R.id.btn_report, "撤回")
                        .setGone(R.id.btn_report, data.status !in listOf("Sober", "Processing", "Wait"))
                } else {
                    // Type 2 rows always show the contact button, whatever the status.
                    holder.setText(R.id.btn_report, "联系").setGone(R.id.btn_report, false)
                }
            }
            3 -> {
                // The same guard as above, applied to restore rows.
                val data = item.content as? ReBackBean ?: return
                holder.setText(R.id.tv_reason, data.reason)
                    .setText(R.id.tv_amount, data.amount)
                    .setText(R.id.tv_status_det, data.statusName)
                    .setText(R.id.tv_time, data.createTimeStr)
            }
        }
    }
}
