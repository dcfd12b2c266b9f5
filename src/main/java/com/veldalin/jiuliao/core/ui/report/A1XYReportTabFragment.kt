/*
 * Shows one tab of report entries in a paged, pull-to-refresh list whose behaviour depends on the
 * tab's typeCode, read from the fragment arguments. initViews wires the adapter's click handlers
 * and the load-more and refresh listeners to ReportViewModel.queryData, then subscribes to the
 * view model's dataList and needRefresh. lazyLoadData issues the first INIT query. Results come
 * back through dataList into renderData or loadDataFail, while showLoadState switches the state
 * pager between its loading and error views.
 */
package com.veldalin.jiuliao.core.ui.report

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.ReportInfo
import com.veldalin.jiuliao.common.bean.beans.ReportTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.ReportTabAdapter
import kotlinx.android.synthetic.main.fragment_report.*

class A1XYReportTabFragment : BaseVMFragment<ReportViewModel>(){
    // Null when no arguments or no TAB_TYPE parcelable were passed; queries then fall back to
    // typeCode 1, while the button and empty-text branches match nothing.
    private var mType: ReportTab? = null
    private val reportTabAdapter: ReportTabAdapter by lazy { ReportTabAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_report


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Set here, before any listener or lazyLoadData can run a query, so every request
            // carries this tab's code.
            mType = it.getParcelable(IntentParamKey.TAB_TYPE.name)
        }

        // Tapping a row opens the target user's home page; rows whose content is not a ReportInfo
        // are ignored.
        reportTabAdapter.setOnItemClickListener { adapter, view, position ->
            val item = reportTabAdapter.getItemOrNull(position)
            val itemData = item?.content
            if (item != null && itemData is ReportInfo) {
                val params = Bundle()
                params.putLong("UserId", itemData.targetUserId)
                ARouter.getInstance().build("/core/activity/HomePageActivity").with(params).navigation()
            }
        }
        //撤回举报
        reportTabAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = reportTabAdapter.getItemOrNull(position)
            val itemData = item?.content
            if (item != null && itemData is ReportInfo) {
                when (view.id) {
                    R.id.btn_report -> {
                        // The same button acts by tab: code 1 revokes the report through the view
                        // model, code 2 opens a call-price dialog, and any other code or a null
                        // tab does nothing.
                        when (mType?.typeCode) {
                            //撤回
                            1 -> {
                                mViewModel.revokeReport(itemData.reportId)
                            }
                            //联系
                            2 -> {
                                val fm =
                                    CallPriceFragment.newInstance(
                                        "All",
                                        itemData.targetUserId,
                                        "Home",
                                        "Report"
                                    )
                                fm.show(childFragmentManager, "CallPriceFragment")
                                // The flag is changed on the item in place, and only this row is
                                // redrawn so the rest of the list keeps its state.
                                itemData.showTag = false
                                reportTabAdapter.notifyItemChanged(position)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // Load-more and pull-to-refresh both re-query with this tab's code, or 1 when mType is
        // null.
        reportTabAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.queryData(QueryType.LOAD_MORE, mType?.typeCode ?: 1) }
        mRefreshLayout.setOnRefreshListener {
            mViewModel.queryData(QueryType.REFRESH, mType?.typeCode ?: 1)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = reportTabAdapter
        initViewModel()
    }

    override fun lazyLoadData() {
        mViewModel.queryData(QueryType.INIT, mType?.typeCode ?: 1)
    }


    private fun initViewModel() {
        // Every emission ends the refresh spinner, including states other than success and error,
        // which change nothing else.
        mViewModel.dataList.observe(this, Observer {
            if (it.state == NetStateType.SUCCESS) {
                renderData(it.requireT())
            } else if (it.state == NetStateType.ERROR || it.state == NetStateType.NETWORK_ERROR) {
                loadDataFail(it.isRefresh)
            }
            //下拉刷新
            mRefreshLayout.isRefreshing = false
        })
        // Any needRefresh emission triggers a REFRESH query, whatever value it carries.
        mViewModel.needRefresh.observe(this, Observer {
            mViewModel.queryData(QueryType.REFRESH, mType?.typeCode ?: 1)
        })
    }

    private fun renderData(data: RootListData<MultiBean>) {
        reportTabAdapter.apply {
            // A pulled result replaces the whole list; otherwise the page is appended to the rows
            // already shown.
            if (data.isPull) {
                setList(data.list)
            } else {
                addData(data.list)
            }
            //是否还有更多数据
            if (data.hasMore) {
                // When more is reported but the page is empty, paging is ended anyway so the
                // footer stops asking; for example hasMore=true with list=[] leads to
                // loadMoreEnd(false).
                if (data.list.isEmpty()) {
                    loadMoreModule.loadMoreEnd(false)
                } else {
                    loadMoreModule.loadMoreComplete()
                }
            } else {
                loadMoreModule.loadMoreEnd()
            }
            // Checks the adapter's accumulated rows, not just this page, so an empty load-more
            // page on a filled list still hides the state pager.
            if (reportTabAdapter.data.isEmpty()) {
                mRefreshLayout.show()
                state_pager_view.show()
                when (mType?.typeCode) {
                    1 -> {
                        state_pager_view.showEmpty(emptyTxt = "什么都没有")
                    }
                    2 -> {
                        state_pager_view.showEmpty(emptyTxt = "没有举报，继续保持")
                    }
                }
            } else {
                mRefreshLayout.show()
                state_pager_view.hide()
            }
        }
    }

    // A failed refresh only shows a toast and keeps the current rows; a failed load-more marks the
    // footer as failed.
    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            ToastUtils.show2("刷新失败")
        } else {
            reportTabAdapter.loadMoreModule.loadMoreFail()
        }
    }


    // LOADING hides the list behind the loading view until renderData shows it again; errors offer
    // a button that repeats the INIT query.
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                mRefreshLayout.hide()
                state_pager_view.showLoading()

            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryData(QueryType.INIT, mType?.typeCode ?: 1)
                })
            }
            else -> {
            }
        }
    }

}
