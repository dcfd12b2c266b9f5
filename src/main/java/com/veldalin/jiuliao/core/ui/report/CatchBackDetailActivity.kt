/*
 * Shows the progress and details of one recovery request, identified by an id from the launching
 * intent. The id is passed to the view model before the first query. The detail result, the
 * confirm result and the appeal result are all observed from the view model. A successful confirm
 * or appeal triggers a REFRESH query, and its result is rendered again. Rendering picks step
 * labels, step highlights and which controls are visible from recoverType ("BEANS" or "CASH") and
 * status. The view model's load state drives the state pager.
 */
package com.veldalin.jiuliao.core.ui.report

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.ReBackBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.ReBackType
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.isVisible
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_catch_back_detail.*

/**
 * 追回详情
 */
class CatchBackDetailActivity : BaseVMActivity<CatchBackDetailViewModel>() {
    // -1 means no request. The initial query runs only when the id is positive.
    private var id: Long = -1L

    override fun getLayoutId(): Int = R.layout.activity_catch_back_detail

    override fun setHeader() = findViewById<HeaderPageView>(R.id.header_page_view).run {
        imageViewBack.onClickNew {
            onBackPressed()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // If the extra is missing, the id stays -1. The initial query is then skipped, but the
        // observers are still registered.
        id = intent.getLongExtra(IntentParamKey.ID.name, -1)
        // The view model holds the id before any query is issued.
        mViewModel.id = id
        //初始状态，点亮第一步
        findViewById<View>(R.id.view_status_01).isEnabled = true
        findViewById<TextView>(R.id.tv_status_01).isSelected = true
        findViewById<View>(R.id.view_status_line_01).isEnabled = true
        // The ban toggle starts selected. A confirm made while the icon is visible, without
        // tapping it, sends "True".
        findViewById<ImageView>(R.id.iv_ban_account).isSelected = true
        if (id > 0) {
            mViewModel.queryDetail(id, QueryType.INIT)
        }
        initViewModel()
    }

    override fun initEvents(rootView: View) {
        //确认按钮
        findViewById<TextView>(R.id.tv_ensure_amount).onClickNew {
            // ban is "True" or "False" only while the ban icon is visible. Rendering shows it for
            // a CASH request in Wait with positive ttl. Otherwise null is sent, so the confirm
            // carries no ban choice.
            var ban = if (findViewById<ImageView>(R.id.iv_ban_account).isVisible())
                if (findViewById<ImageView>(R.id.iv_ban_account).isSelected) "True" else "False"
            else
                null
            // The outcome arrives through reBackConfirmResult, whose observer refreshes the detail
            // on success.
            mViewModel.reBackConfirm(id, ban)
        }
        //申诉
        findViewById<TextView>(R.id.tv_appeal).onClickNew {
            AppealFillDialog.newInstance().show(this, "AppealFillDialog")
        }
        //封禁账号
        findViewById<ImageView>(R.id.iv_ban_account).onClickNew {
            // This only flips the selected flag. The value is read when the confirm button is
            // tapped.
            findViewById<ImageView>(R.id.iv_ban_account).isSelected = !findViewById<ImageView>(R.id.iv_ban_account).isSelected
        }
    }

    // Each observer acts only on success and ignores any other result.
    private fun initViewModel() = mViewModel.run {
        reBackDetail.observe(this@CatchBackDetailActivity, Observer {
            if (it.isSuccess()) {
                renderData(it.requireT())
            }
        })
        reBackConfirmResult.observe(this@CatchBackDetailActivity, Observer {
            if (it.isSuccess()) {
                // The REFRESH query's result comes back through reBackDetail, so the page
                // re-renders with the new status.
                mViewModel.queryDetail(this@CatchBackDetailActivity.id, QueryType.REFRESH)
            }
        })
        applyAppealResult.observe(this@CatchBackDetailActivity, Observer {
            if (it.isSuccess()) {
                mViewModel.queryDetail(this@CatchBackDetailActivity.id, QueryType.REFRESH)
            }
        })

    }

    /**
     * 数据
     */
    private fun renderData(info: ReBackBean) = info.apply {
        // A type other than "BEANS" or "CASH" changes neither the step labels nor the highlights.
        val type = recoverType
        //标题
        findViewById<HeaderPageView>(R.id.header_page_view).textTitle.text = "${ReBackType.getName(type)}追回详情"

        // The step order differs by type. BEANS recovers before the amount is confirmed, while
        // CASH confirms before paying out. Each status branch below lights steps to match this
        // order.
        if (type == "BEANS") {
            tv_status_01.text = "提交申请"
            tv_status_02.text = "追回中"
            tv_status_03.text = "确认数量"
            tv_status_04.text = "已到账"
        } else if (type == "CASH") {
            tv_status_01.text = "提交申请"
            tv_status_02.text = "确认数量"
            tv_status_03.text = "打款中"
            tv_status_04.text = "已到账"
        }
        //状态名字
        tv_status_title.text = statusName
        //类型
        tv_re_back_type.text = ReBackType.getName(type)
        //状态描述
        tv_status_des.text = statusContent
        //时间
        tv_time.text = createTimeStr
        //追回数量
        tv_re_back_count.text = amount
        //追回原因
        tv_re_back_reason.text = reason
        // The hint is hidden on every render, because a refresh reuses the same views. It is shown
        // again only for Wait with a positive ttl.
        tv_re_back_ensure.hide()
        //是否在确认过程
        if (status == "Wait") {
            if (ttl > 0) {
                tv_re_back_ensure.show()
                val countDown = TimeUtils.countDownTimeFormat7(ttl)
                val content = "请在" + countDown + "内确认追回数量"
                val cont = SpannableString(content)
                // The countdown is found by its position in the sentence, so only it is coloured.
                // For example, with countDown "10:00", content becomes "请在10:00内确认追回数量", start is
                // 2 and end is 7.
                var start = content.indexOf(countDown)
                var end = start + countDown.length
                cont.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#FFFF3B30")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_re_back_ensure.text = cont

                //确认按钮
                tv_ensure_amount.show()
                // The ban choice is offered only for CASH recoveries.
                if (type == "CASH") {
                    tv_ban_account.show()
                    iv_ban_account.show()
                }
            }

        } else {
            // For any status other than Wait, the confirm and ban controls are hidden.
            tv_ensure_amount.hide()
            iv_ban_account.hide()
            tv_ban_account.hide()

        }
        // Appeal is offered only for BEANS requests that are waiting or have timed out.
        if (type == "BEANS" && ((status == "Wait") || (status == "TimeOut"))) {
            tv_appeal.show()
        } else {
            tv_appeal.hide()
        }
        if (type == "BEANS") {
            when (status) {
                "Wait", "TimeOut", "Appeal" -> {//待确认,已申诉,已超时
                    view_status_02.isEnabled = true
                    view_status_03.isEnabled = true
                    view_status_04.isEnabled = false

                    tv_status_02.isSelected = true
                    tv_status_03.isSelected = true
                    tv_status_04.isSelected = false

                    view_status_line_02.isEnabled = true
                    view_status_line_03.isEnabled = false
                }
                "Process" -> {//追回中
                    view_status_02.isEnabled = true
                    view_status_03.isEnabled = false
                    view_status_04.isEnabled = false

                    tv_status_02.isSelected = true
                    tv_status_03.isSelected = false
                    tv_status_04.isSelected = false

                    view_status_line_02.isEnabled = false
                    view_status_line_03.isEnabled = false

                }
                "Credited" -> {//已追回
                    view_status_02.isEnabled = true
                    view_status_03.isEnabled = true
                    view_status_04.isEnabled = true

                    tv_status_02.isSelected = true
                    tv_status_03.isSelected = true
                    tv_status_04.isSelected = true

                    view_status_line_02.isEnabled = true
                    view_status_line_03.isEnabled = true
                }

            }

        } else if (type == "CASH") {
            when (status) {
                "Wait", "TimeOut" -> {//待确认,已超时
                    view_status_02.isEnabled = true
                    view_status_03.isEnabled = false
                    view_status_04.isEnabled = false

                    tv_status_02.isSelected = true
                    tv_status_03.isSelected = false
                    tv_status_04.isSelected = false

                    view_status_line_02.isEnabled = false
                    view_status_line_03.isEnabled = false
                }
                "PayAmount" -> {//打款中
                    view_status_02.isEnabled = true
                    view_status_03.isEnabled = true
                    view_status_04.isEnabled = false

                    tv_status_02.isSelected = true
                    tv_status_03.isSelected = true
                    tv_status_04.isSelected = false

                    view_status_line_02.isEnabled = true
                    view_status_line_03.isEnabled = false

                }
                "Credited" -> {//已到账
                    // Credited lights every step and line, the same as the BEANS Credited branch.
                    view_status_02.isEnabled = true
                    view_status_03.isEnabled = true
                    view_status_04.isEnabled = true

                    tv_status_02.isSelected = true
                    tv_status_03.isSelected = true
                    tv_status_04.isSelected = true

                    view_status_line_02.isEnabled = true
                    view_status_line_03.isEnabled = true
                }

            }
        }
    }

    // A business error shows the empty view with the server message. A network error shows a retry
    // button that re-runs the INIT query with the current id.
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showSuccess()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR -> {
                state_pager_view.showEmpty(emptyTxt = state.message)
            }
            NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener { mViewModel.queryDetail(id, QueryType.INIT) })
            }
        }
    }


}
