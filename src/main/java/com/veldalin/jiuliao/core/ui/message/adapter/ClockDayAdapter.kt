/*
 * Binds each SingleClock to a calendar day cell. The label shows the day number, or 今天 for today's
 * date inside the shown month. A balloon with a number marks that both sides clocked in, and a
 * pink or blue dot marks that only the female or only the male side did.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleClock
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.core.R

import java.util.Calendar

/**
 *
 * 时钟日期适配器
 *
 */
class ClockDayAdapter : BaseQuickAdapter<SingleClock, BaseViewHolder>(R.layout.recycler_item_clock_day) {
    /**
     * These two values are read once when the adapter is built, so they do not advance if the
     * adapter is still alive after the date changes.
     */
    private val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    private val currentMonth = TimeUtils.formatTime(System.currentTimeMillis(), TimeUtils.TIME_FORMAT_YEAR_5)
    /**
     * 显示的月份
     */
    var showMonth: String = ""

    override fun convert(holder: BaseViewHolder, item: SingleClock) {
        val tvDay = holder.getView<TextView>(R.id.tv_day)

        //显示的是当前月份并且是今天
        if (showMonth.contains(currentMonth) && currentDay == item.day) {
            // Both checks are needed because item.day repeats every month; showMonth only has to
            // contain the current month string, not equal it.
            tvDay.text = "今天"
        } else {
            tvDay.text = "${item.day}"
        }

        val tvSweetNum = holder.getView<TextView>(R.id.tv_sweet_num)
        val ivSweet = holder.getView<View>(R.id.iv_sweet)
        val viewDot = holder.getView<View>(R.id.view_dot)
        // All indicators are hidden first because holders are recycled; if neither side clocked
        // in, no when branch runs and the cell stays bare.
        tvSweetNum.hide()
        ivSweet.hide()
        viewDot.hide()


        when {
            // The flags are compared with the exact string True, so any other value, such as
            // lowercase true, counts as not clocked.
            item.femaleClocked == "True" && item.maleClocked == "True" -> {//都打卡 显示甜蜜气球
                tvSweetNum.show()
                ivSweet.show()
            }
            item.femaleClocked == "True" && item.maleClocked != "True" -> {//只有女生打卡 显示女生打卡标志
                tvSweetNum.inVisible()
                viewDot.show()
                viewDot.setBackgroundResource(R.drawable.bg_clock_pink)
            }
            item.femaleClocked != "True" && item.maleClocked == "True" -> {//只有男生打卡 显示男生打卡标志
                tvSweetNum.inVisible()
                viewDot.show()
                viewDot.setBackgroundResource(R.drawable.bg_clock_blue)
            }
        }
    }

}
