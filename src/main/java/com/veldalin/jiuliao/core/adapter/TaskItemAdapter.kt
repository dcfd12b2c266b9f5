/*
 * Binds each UserTask to a task row showing title, description, award text, an action button and
 * an award picture. The constructor's mTaskType picks the background set: "New" gets one pair of
 * drawables and any other value the second. A task is marked done only when taskStatus equals
 * "Finish". A coloured "remaining count" label appears only for tasks that are started but not
 * finished. The award picture's on-screen size comes from the h and w query parameters of its URL,
 * scaled down and capped.
 */
package com.veldalin.jiuliao.core.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.UserTask
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.task.TaskTabFragment

class TaskItemAdapter(data: List<UserTask>, private var mTaskType: String) :
        BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.item_task_child, data.toMutableList()) {
    /**
     * Registering btn_task makes taps on the button reach the adapter's child-click listener
     * instead of the whole row.
     */
    init {
        addChildClickViewIds(R.id.btn_task)
    }

    override fun convert(holder: BaseViewHolder, item: UserTask) {
        with(holder) {
            this.setText(R.id.tvTitle, item.taskName)
                    .setText(R.id.tvSubTitle, item.taskDesc)
                    .setText(R.id.tvAwardInfo, item.awardInfo)

            if (mTaskType == "New") {
                holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_task_child)
                if (item.taskStatus == "Finish") {
                    holder.setText(R.id.btn_task, "已完成")
                            .setBackgroundResource(R.id.btn_task, R.drawable.bg_app_main_14_percent30)
                } else {
                    holder.setText(R.id.btn_task, "去完成")
                            .setBackgroundResource(R.id.btn_task, R.drawable.bg_app_main_14)
                }

            } else {
                holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_task_child_2)
                if (item.taskStatus == "Finish") {
                    holder.setText(R.id.btn_task, "已完成")
                            .setBackgroundResource(R.id.btn_task, R.drawable.bg_app_main_second_14_percent30)
                } else {
                    holder.setText(R.id.btn_task, "去完成")
                            .setBackgroundResource(R.id.btn_task, R.drawable.bg_app_main_second_14)
                }
            }
            //计算还差多少次完成
            val leftCount = item.totalCount - item.nowCount
            // The nowCount > 0 check hides the label for tasks not yet started. For example, total
            // 5 and now 2 gives "还差3次"; total 5 and now 0, or now 5, hides it.
            if (leftCount > 0 && item.nowCount > 0) {
                val str = "还差${leftCount}次"
                val span = SpannableString(str)
                // Start index 2 skips the two-character prefix "还差", so only the number and "次"
                // are coloured; with "还差3次" that is characters 2..3.
                span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9900")), 2, span.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.setText(R.id.tv_num, span)
                holder.setGone(R.id.tv_num, false)
            } else {
                holder.setGone(R.id.tv_num, true)
            }
            //需要返回一个肯定不会为空的值
            val picInfo = StringHelper.parseUrlParams(item.awardPic)
            val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_award_pic)
            // A missing or non-numeric h/w parameter falls back to TaskTabFragment.DefaultSize.
            var h = picInfo["h"]?.toIntOrNull() ?: TaskTabFragment.DefaultSize
            var w = picInfo["w"]?.toIntOrNull() ?: TaskTabFragment.DefaultSize
            // 控制图片大小，除以3.0是因为朕设计多放的三倍图
            val layoutParams = sdv.layoutParams as LinearLayout.LayoutParams
            var height = (h / 3.0).toInt()
            var width = (w / 3.0).toInt()
            // Scaling keeps the aspect ratio. When wider, width is capped at 80; otherwise (equal
            // sides included) height is capped at 40. Example: w=600, h=300 gives 200x100, scaled
            // to 80x40; w=150, h=300 gives 50x100, scaled to 20x40.
            if (width > height) {
                if (width > 80) {
                    val base = height / width.toFloat()
                    width = 80
                    height = (base * width).toInt()
                }
            } else {
                if (height > 40) {
                    val base = width / height.toFloat()
                    height = 40
                    width = (base * height).toInt()
                }
            }
            layoutParams.height = dp2px(height)
            layoutParams.width = dp2px(width)
            // The load sizes use half the raw URL values, while the layout size uses the
            // third-then-capped values computed above.
            sdv.loadImage(item.awardPic, w / 2f, h / 2f)
        }

    }


}
