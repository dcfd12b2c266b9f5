/*
 * Shows the couple clock-in dialog: a 7-column day grid for one month, the streak count, the award
 * list and arrows for moving between months. Each onResume re-registers one observer on the
 * activity-scoped clockInfoData and asks for the current month. Each non-null result fills the
 * views through showViewByData, which then sets the arrow states. The arrows call getOtherMonth,
 * which requests another month from monthList. That reply comes back through the same observer, so
 * the views never update directly from a click.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.ClockInfoBean
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.ClockAwardAdapter
import com.veldalin.jiuliao.core.ui.message.adapter.ClockDayAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.PrivateConversationViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.cpClockInfo

/**
 * 打卡
 */
class ClockInFragment : BaseDialogFragment() {

    companion object {

        /**
         * 自动显示
         */
        const val AutoShow = "AutoShow"

        /**
         * Stores the flag in the arguments under the AutoShow key so it survives fragment
         * re-creation.
         */
        fun newInstance(auto: Boolean = false): ClockInFragment {
            val fragment = ClockInFragment()
            val bundle = Bundle()
            bundle.putBoolean(AutoShow, auto)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 情侣空间
     */
    private val mLoverSpaceViewModel by activityViewModels<LoverSpaceViewModel>()
    /**
     * 私聊会话
     */
    private val mPrivateConversationViewModel by activityViewModels<PrivateConversationViewModel>()

    private val mClockDayAdapter = ClockDayAdapter()
    private val mClockAwardAdapter = ClockAwardAdapter()


    override fun getLayoutId(): Int = R.layout.frag_clock_in

    override fun initViews() {
        initRecyclerView()
        initEvents()
        // The "[爱心]" placeholder inside the text is replaced by a 12dp intimacy icon below.
        val source = "双方完成打卡获得100[爱心]亲密度"

        val ss = SpannableString(source)
        // The !! throws if the drawable cannot be loaded.
        val drawable = GlobalUtils.getDrawable(R.mipmap.icon_intimacy_value)!!
        drawable.setBounds(0, 0, dp2px(12), dp2px(12))
        val span = ImageSpan(drawable)
        val si = source.indexOf("[爱心]")
        // The span is only set when the placeholder is found, so editing the text without it
        // leaves plain text instead of crashing.
        if (si >= 0) {
            ss.setSpan(span, si, si+"[爱心]".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        requireView().findViewById<TextView>(R.id.tv_tips).text = ss
    }

    private fun initEvents() {
        //关闭
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_left).onClickNew {
            //上个月
            getOtherMonth(true)
        }
        requireView().findViewById<ImageView>(R.id.iv_right).onClickNew {
            //下个月
            getOtherMonth(false)
        }
    }

    /**
     * 获取其他月
     * @param  former true 前一月  false 后一月
     */
    private fun getOtherMonth(former: Boolean) {
        // Does nothing until a clock result has arrived.
        val clockInfo = mLoverSpaceViewModel.clockInfoData.value ?: return
        val monthList = clockInfo.monthList
        val clockMonth = clockInfo.clockMonth
        var targetIndex = -1
        // Finds the index of the shown month; if it is absent the index stays -1.
        monthList.forEachIndexed { index, month ->
            if (clockMonth == month) {
                targetIndex = index
            }
        }
        // monthList runs newest to oldest, so the earlier month is at index+1. With [A, B, C] and
        // clockMonth B at 1, former gives C and the other direction gives A. From an index of -1,
        // former requests the first entry.
        if (former) {
            targetIndex++
        } else {
            targetIndex--
        }
        // Past either end getOrNull returns null and no request is made.
        val month = monthList.getOrNull(targetIndex)
        if (month != null) {
            //有月份
            mLoverSpaceViewModel.cpClockInfo(month)
        }
    }

    private fun judgeArrowStatus() {
        val clockInfo = mLoverSpaceViewModel.clockInfoData.value ?: return
        val monthList = clockInfo.monthList
        val clockMonth = clockInfo.clockMonth
        var targetIndex = -1
        monthList.forEachIndexed { index, month ->
            if (clockMonth == month) {
                targetIndex = index
            }
        }
        // Uses the same index search as getOtherMonth, so each arrow is enabled exactly when its
        // click would find a month. At the oldest entry, next is out of range and the left arrow
        // is disabled.
        val next = targetIndex + 1//列表按时间由近到远排序
        val pre = targetIndex - 1
        val nextMonth = monthList.getOrNull(next)
        val preMonth = monthList.getOrNull(pre)
        //上个月
        requireView().findViewById<ImageView>(R.id.iv_left).isEnabled = nextMonth != null
        //下个月
        requireView().findViewById<ImageView>(R.id.iv_right).isEnabled = preMonth != null
    }

    private fun initRecyclerView() {
        //天
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(requireContext(), 7)
        }.adapter = mClockDayAdapter
        //奖励
        requireView().findViewById<RecyclerView>(R.id.recycler_view_award).adapter = mClockAwardAdapter

    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onResume() {
        super.onResume()
        // Observing with the fragment as owner on every resume would stack observers, so old ones
        // are removed first.
        mLoverSpaceViewModel.clockInfoData.removeObservers(this)
        initViewModel()
        // Called with no argument, so each resume reloads the default month and not the one last
        // browsed.
        mLoverSpaceViewModel.cpClockInfo()
    }

    private fun initViewModel() {
        mLoverSpaceViewModel.clockInfoData.observe(this) {
            if (it != null) {
                // Views only update once the conversation's target id is known; the auto-clock key
                // is per target.
                mPrivateConversationViewModel.targetIdData.value?.let { targetId ->
                    //判断自动打卡
                    val value = SPUtils.getString(GlobalUtils.getAutoClockKey(targetId.toString()), "")
                    val today = TimeUtils.getTimeShowDate()
                    // The stored value changes only when it differs from today, so the toast
                    // appears at most once per target per day.
                    if (value != today) {
                        //今日有打卡
                        ToastUtils.show("今日已打卡")
                        SPUtils.commitString(GlobalUtils.getAutoClockKey(targetId.toString()), today)
                    }

                    showViewByData(it)
                }
            }
        }
    }

    private fun showViewByData(info: ClockInfoBean) {
        requireView().findViewById<TextView>(R.id.tv_continuous).text = "连续打卡${info.clockDays}天"
        // The day adapter is given the month before its list so it can read the month when binding
        // the new items.
        mClockDayAdapter.showMonth = info.clockMonth
        mClockDayAdapter.setNewInstance(info.clockList)
        mClockAwardAdapter.setNewInstance(info.awardList)

        // A clockMonth in "YYYY-MM" form shows as "YYYY.MM"; without a "-" the title is left
        // unchanged.
        val split = info.clockMonth.split("-")
        if (split.size >= 2) {
            requireView().findViewById<TextView>(R.id.tv_time).text = "${split[0]}.${split[1]}"

        }
        // Runs last so the arrows match the month just shown.
        judgeArrowStatus()
    }
}
