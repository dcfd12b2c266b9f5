/*
 * Shows a paged list of report entries for one tab, whose ReportTab comes from the fragment
 * arguments. The first lazy load, pull-to-refresh, load-more, the error-page retry, returning from
 * report details and the view model's needRefresh signal all call queryData with a QueryType and
 * the tab's typeCode, defaulting to 1. Results arrive through dataList: renderData replaces or
 * appends rows and sets the load-more footer state, and loadDataFail handles failures.
 * showLoadState switches between the full-page loading and error views, while item clicks open
 * detail screens according to itemType.
 */
package com.veldalin.jiuliao.core.ui.report

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.ReBackBean
import com.veldalin.jiuliao.common.bean.beans.ReportInfo
import com.veldalin.jiuliao.common.bean.beans.ReportTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.refreshlayout.VpSwipeRefreshLayout
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.ReportTabAdapter

import org.jetbrains.anko.internals.AnkoInternals

class ReportTabFragment : BaseVMFragment<ReportViewModel>() {
    private var mType: ReportTab? = null

    //进详情之后标记为true，返回时刷新列表
    private var needRefresh = false
    /**
     * Created once and shared by the click listeners, the load-more module and renderData, so all
     * of them see the same row list.
     */
    private val reportTabAdapter: ReportTabAdapter by lazy {
        ReportTabAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // When no argument is present mType stays null, and every query then falls back to
        // typeCode 1.
        mType = arguments?.getParcelable<ReportTab>(IntentParamKey.TAB_TYPE.name)

        reportTabAdapter.setOnItemClickListener { _, _, position ->
            reportTabAdapter.getItemOrNull(position)?.let {
                // Rows of itemType 1 carry ReportInfo and open report details; rows of itemType 3
                // carry ReBackBean and open the catch-back detail with its id. Other item types,
                // or content of the wrong class, do nothing because return@let ends the lambda.
                if (it.itemType == 1) {
                    val reportInfo = it.content as? ReportInfo ?: return@let
                    // Set before leaving so that onResume reloads the list when the user comes
                    // back.
                    needRefresh = true
                    ReportDetailsActivity.newInstance(requireActivity(), reportInfo.reportId)
                } else if (it.itemType == 3) {
                    val reBackBean = it.content as? ReBackBean ?: return@let
                    AnkoInternals.internalStartActivity(
                        requireActivity(), CatchBackDetailActivity::class.java,
                        arrayOf(IntentParamKey.ID.name to reBackBean.id)
                    )
                }
            }
        }
        reportTabAdapter.setOnItemChildClickListener { _, view, position ->
            val multiBean = reportTabAdapter.getItemOrNull(position)
            val reportInfo = multiBean?.content
            // Child clicks act only on rows whose content is a ReportInfo.
            if (multiBean == null || reportInfo !is ReportInfo) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.btn_report -> {
                    //撤销举报
                    if (mType?.typeCode == 1) {
                        mViewModel.revokeReport(reportInfo.reportId)
                    } else if (mType?.typeCode == 2) {
                        val callPriceFragment = CallPriceFragment.newInstance("All", reportInfo.targetUserId, "Home", "Report")
                        callPriceFragment.show(childFragmentManager, "CallPriceFragment")
                        // For typeCode 2, clearing showTag and rebinding just this position
                        // updates the row after the call-price dialog is shown.
                        reportInfo.showTag = false
                        reportTabAdapter.notifyItemChanged(position)
                    }

                }
            }
        }
        reportTabAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.queryData(QueryType.LOAD_MORE, mType?.typeCode ?: 1)
        }

        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            mViewModel.queryData(QueryType.REFRESH, mType?.typeCode ?: 1)
        }

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = reportTabAdapter
        // Observers are registered last because their callbacks reach the refresh layout and state
        // page through requireView.
        initViewModel()
    }

    override fun lazyLoadData() {
        // The first load uses INIT; later reloads use REFRESH, except the retry button on the
        // error page.
        mViewModel.queryData(QueryType.INIT, mType?.typeCode ?: 1)
    }


    private fun initViewModel() {
        mViewModel.dataList.observe(this, Observer {
            if (it.state == NetStateType.SUCCESS) {
                renderData(it.requireT())
            } else if (it.state == NetStateType.ERROR || it.state == NetStateType.NETWORK_ERROR) {
                loadDataFail(it.isRefresh)
            }
            // This runs for every emitted state, so the pull-to-refresh spinner stops whatever the
            // outcome.
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
        })
        mViewModel.needRefresh.observe(this, Observer {
            // The emitted value is ignored; any emission reloads the list from the start.
            mViewModel.queryData(QueryType.REFRESH, mType?.typeCode ?: 1)
        })
    }


    private fun renderData(data: RootListData<MultiBean>) {
        reportTabAdapter.run {
            // A pulled page replaces all rows, while a load-more page is appended to the current
            // ones.
            if (data.isPull) {
                setList(data.list)
            } else {
                addData(data.list)
            }

            // Three outcomes: no more pages ends loading; hasMore true with an empty page, for
            // example 0 rows, calls loadMoreEnd(false); otherwise the footer is reset for the next
            // page.
            if (!data.hasMore) {
                loadMoreModule.loadMoreEnd()
            } else {
                if (data.list.isEmpty()) {
                    loadMoreModule.loadMoreEnd(false)
                } else {
                    loadMoreModule.loadMoreComplete()
                }
            }

            // Checks the adapter's whole data after merging, so an empty load-more page after
            // earlier rows keeps the list visible.
            if (reportTabAdapter.data.isEmpty()) {
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).hide()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).show()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showEmpty(emptyRes = R.mipmap.icon_no_data_01, emptyTxt = "暂无任何内容")
            } else {
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).show()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).hide()
            }
        }

    }

    private fun loadDataFail(isRefresh: Boolean) {
        // A failed refresh only shows a toast and keeps the current rows; a failed load-more marks
        // the footer as failed instead.
        if (isRefresh) {
            ToastUtils.show2("刷新失败")
        } else {
            reportTabAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * LOADING hides the list behind the loading page, errors show a retry button that reruns the
     * INIT query, and other states change nothing.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).hide()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryData(QueryType.INIT, mType?.typeCode ?: 1)
                })
            }
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The flag is cleared first, so each visit to a detail screen triggers a single
            // refresh.
            needRefresh = false
            mViewModel.queryData(QueryType.REFRESH, mType?.typeCode ?: 1)
        }
    }

}
