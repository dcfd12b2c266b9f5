/*
 * Shows the user's paged withdrawal history and the receiving-account label.
 * WithdrawHistoryViewModel loads pages: INIT on open, then LOAD_MORE whenever the adapter's
 * load-more module asks. Each result either replaces or appends rows and tells the module whether
 * more pages remain. WeChat and Alipay authorization events arriving on EventBus only switch the
 * account label, and their payloads are not read.
 */
package com.veldalin.jiuliao.core.ui.withdraw

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.WithdrawRecord
import com.veldalin.jiuliao.common.bean.events.AliAuthCodeEvent
import com.veldalin.jiuliao.common.bean.events.WeiXinCodeEvent
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.act_withdraw.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提现：提现记录（分页），以及微信/支付宝授权后的收款账户
 */
class WithdrawActivity : BaseActivity() {

    private val mViewModel by viewModels<WithdrawHistoryViewModel>()

    /**
     * The adapter mixes in LoadMoreModule so that loadMoreModule is available for paging.
     */
    private val mAdapter = object : BaseQuickAdapter<WithdrawRecord, BaseViewHolder>(R.layout.item_withdraw_record), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: WithdrawRecord) {
            // The amount is shown with the yuan suffix, so 50 shows as "50元".
            holder.setText(R.id.tv_withdraw_money, "${item.money}元")
                .setText(R.id.tv_withdraw_status, item.statusDesc)
        }
    }

    override fun getLayoutId(): Int = R.layout.act_withdraw

    /**
     * Registration is required for the two authorization subscribers below.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "提现")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_withdraw_history.layoutManager = LinearLayoutManager(this)
        rv_withdraw_history.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.queryInfo(QueryType.LOAD_MORE) }
        mViewModel.historyData.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.requireT()
                // When isPull is set the list is replaced, and otherwise the page is appended to
                // what is shown.
                if (data.isPull) mAdapter.setList(data.list) else mAdapter.addData(data.list)
                // loadMoreEnd stops further load-more calls, while loadMoreComplete lets the next
                // scroll to the end ask again.
                if (data.hasMore) mAdapter.loadMoreModule.loadMoreComplete() else mAdapter.loadMoreModule.loadMoreEnd()
                // Recomputed after every successful page from the adapter's total rows, not from
                // this page's rows.
                tv_withdraw_empty.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else {
                // Any failed result, including the first INIT load, marks load-more as failed.
                mAdapter.loadMoreModule.loadMoreFail()
            }
        })
        mViewModel.queryInfo(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    /**
     * 微信授权得到的 code：收款账户为微信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        tv_withdraw_account.text = "收款账户：微信"
    }

    /**
     * 支付宝授权得到的 code：收款账户为支付宝
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAliCode(event: AliAuthCodeEvent) {
        tv_withdraw_account.text = "收款账户：支付宝"
    }
}
