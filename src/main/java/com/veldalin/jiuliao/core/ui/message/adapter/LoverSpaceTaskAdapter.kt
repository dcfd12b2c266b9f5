/*
 * Binds a mixed couple-task list whose items are award-progress entries or single tasks, told
 * apart by runtime type. Both kinds share one layout, so each branch sets the visibility of the
 * parts it uses. View_bg's selected state marks award rows. An item of neither type leaves the
 * row's views as they were.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleCpTask
import com.veldalin.jiuliao.common.bean.beans.SingleCpTaskAward
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

/**
 * CP 空间 - 恋人任务adapter
 */
class LoverSpaceTaskAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.recycler_item_lover_space_task) {


    override fun convert(holder: BaseViewHolder, item: Any) {
        val viewBg = holder.getView<View>(R.id.view_bg)
        //任务奖励进度
        if (item is SingleCpTaskAward) {
            viewBg.isSelected = true
            val tvTaskTitle = holder.getView<TextView>(R.id.tv_task_title)
            val progress = holder.getView<ProgressBar>(R.id.progressBar)
            val sdvTask = holder.getView<SimpleDraweeView>(R.id.sdv_task)

            // Award rows show a progress bar and a prize image in place of the description, done
            // tick, intimacy reward and expired label.
            holder
                .setVisible(R.id.tv_task_content, false)
                .setVisible(R.id.progressBar, true)
                .setVisible(R.id.sdv_task, true)

                .setGone(R.id.iv_done, true)
                .setGone(R.id.tv_intimacy, true)
                .setGone(R.id.tv_intimacy_value, true)
                .setGone(R.id.tv_invalid, true)

            val title = item.awardContent

            val span = SpannableString(title)
            // Only the first occurrence of this marker in awardContent is drawn as the
            // intimacy-value icon. A title without it stays plain text.
            val tvIntimateMark = "[爱心]"
            // An ImageSpan draws at the drawable's bounds, so they are set to its minimum size
            // first.
            val intimacyValueDrawable = GlobalUtils.getDrawable(R.mipmap.icon_intimacy_value)!!
            intimacyValueDrawable.setBounds(
                0,
                0,
                intimacyValueDrawable.minimumWidth,
                intimacyValueDrawable.minimumHeight
            )

            val imageSpan = ImageSpan(intimacyValueDrawable)
            var index = title.indexOf(tvIntimateMark)
            if (index >= 0) {
                span.setSpan(
                    imageSpan,
                    index,
                    index + tvIntimateMark.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            tvTaskTitle.setText(span)
            //整数 除法正好为小数，所以*100
            var percent =
                (item.sweetValue * 100 / item.needSweetValue).toDouble() * 0.95 + 5
            progress.progress = percent.toInt()
            sdvTask.loadImage(item.awardPic, 61f, 50f)
        }
        //可完成、已完成或已过期的任务
        if (item is SingleCpTask) {
            viewBg.isSelected = false
            holder
                .setVisible(R.id.tv_task_content, true)
                .setVisible(R.id.progressBar, false)
                .setVisible(R.id.sdv_task, false)
                .setText(R.id.tv_task_title, item.taskName)
                .setText(R.id.tv_task_content, item.taskDesc)
                .setText(R.id.tv_intimacy_value, "+${item.awardSweetValue}")

            // Wait shows the reward, and Finish also shows the done tick. Expired swaps the reward
            // for the invalid label. Any other status changes none of these four views.
            when (item.taskStatus) {
                "Wait" -> {//可完成的任务
                    holder
                        .setGone(R.id.iv_done, true)
                        .setVisible(R.id.tv_intimacy, true)
                        .setVisible(R.id.tv_intimacy_value, true)
                        .setGone(R.id.tv_invalid, true)
                }
                "Expired" -> {//过期任务
                    holder
                        .setGone(R.id.iv_done, true)
                        .setGone(R.id.tv_intimacy, true)
                        .setGone(R.id.tv_intimacy_value, true)
                        .setVisible(R.id.tv_invalid, true)
                }
                "Finish" -> {//已完成的任务
                    holder
                        .setVisible(R.id.iv_done, true)
                        .setVisible(R.id.tv_intimacy, true)
                        .setVisible(R.id.tv_intimacy_value, true)
                        .setGone(R.id.tv_invalid, true)
                }
            }
        }
    }
}
