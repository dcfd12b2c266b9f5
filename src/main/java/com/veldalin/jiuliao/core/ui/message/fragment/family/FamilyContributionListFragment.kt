/*
 * Shows a family contribution ranking, daily or weekly, picked by a boolean argument that
 * newInstance stores in the fragment's arguments. initViews reads that flag, registers the view
 * model observers, builds the list (adding a header of yesterday's top family and its awards only
 * in daily mode) and hooks pull-to-refresh to lazyLoadData. lazyLoadData asks the view model for
 * the matching rank. Results come back through showData, errorData and topInfo, whose observers
 * fill the adapters, stop the refresh spinner and swap the adapter's empty view through
 * showLoadState.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.SingleFamilyContribution
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.FamilyContributionListAdapter
import com.veldalin.jiuliao.core.ui.message.adapter.FamilyListChampionAwardAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyContributionViewModel

/**
 * 日贡献 与 周贡献
 */
class FamilyContributionListFragment : BaseLazyFragment() {

    /**
     * Source of showData, errorData and topInfo; dayRank or weekRank fills them.
     */
    private val mViewModel by viewModels<FamilyContributionViewModel>()
    /**
     * Stays null in weekly mode, so every header lookup below is skipped there.
     */
    private var mHeaderView: View? = null
    private var mWeek: Boolean = false
    private val mAdapter = FamilyContributionListAdapter()

    private val mAwardAdapter = FamilyListChampionAwardAdapter()

    /**
     * Held so the topInfo observer can change the award grid's span count after data arrives.
     */
    private var mGridLayoutManager: GridLayoutManager? = null
    override fun lazyLoadData() {
        // The loading placeholder replaces the empty view only when the adapter reports no items,
        // so a refresh over existing rows shows just the swipe spinner.
        if (mAdapter.itemCount <= 0) {
            showLoadState(NetState(NetStateType.LOADING))
        }
        if (mWeek) {
            mViewModel.weekRank()
        } else {
            mViewModel.dayRank()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_family_contribution

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument falls back to the daily ranking.
        mWeek = arguments?.getBoolean(WEEK) ?: false
        mAdapter.mWeek = mWeek
        // Observers are registered before the header exists; they read mHeaderView only when they
        // fire, by which point initRecyclerView has set it.
        initViewModel()
        initRecyclerView()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).setOnRefreshListener {
            lazyLoadData()
        }
        // Opens yesterday's top family; nothing happens until topInfo has delivered a
        // yesterdayTop.
        mHeaderView?.findViewById<View>(R.id.sdv_cover_pic)?.onClickNew {
            val topInfo = mViewModel.topInfo.value
            topInfo?.yesterdayTop?.let { top ->
                GroupConversationActivity.newInstance(requireActivity(), top.familyId, source = "Rank")
            }
        }
        // Opens the rule page only when topInfo carries a ruleUrl.
        mHeaderView?.findViewById<View>(R.id.iv_help)?.onClickNew {
            val topInfo = mViewModel.topInfo.value
            topInfo?.ruleUrl?.let { url ->
                WebActivity.startWeb(requireActivity(), url)
            }
        }
    }

    private fun initRecyclerView() {
        if (!mWeek) {
            mHeaderView = LayoutInflater.from(requireContext()).inflate(R.layout.view_header_family_contribution_list, null)
            // Starts at one column; the topInfo observer resets the span count to the number of
            // awards.
            mGridLayoutManager = GridLayoutManager(requireContext(), 1)
            mHeaderView?.findViewById<RecyclerView>(R.id.recycler_award)?.let { recyclerViewAward ->
                recyclerViewAward.adapter = mAwardAdapter
                recyclerViewAward.layoutManager = mGridLayoutManager
            }
            // The header is added only in daily mode, so weekly lists have no header row.
            mAdapter.addHeaderView(mHeaderView!!)
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(
                requireContext())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                VerticalItemDecoration2(dp2px(10))
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val al = adapter.getItemOrNull(position) as? SingleFamilyContribution
            al?.let {
                GroupConversationActivity.newInstance(requireActivity(), it.familyId, familyName = it.familyName, source = "OnlineIntimate")
            }
        }
    }

    private fun initViewModel() {
        mViewModel.showData.observe(this, Observer {
            it?.let {
                // Replaces the whole list; the SUCCESS state then sets the "no data" view, which
                // the adapter shows only if rankList is empty.
                mAdapter.setNewInstance(it.rankList)
                requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).isRefreshing = false
                showLoadState(NetState(NetStateType.SUCCESS))
            }
        })

        mViewModel.errorData.observe(this, Observer { e ->
            e?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).isRefreshing = false
                // A ResponseError shows the server's business message; any other error shows the
                // generic network error view.
                when (it) {
                    is ResponseError -> {
                        showLoadState(NetState(NetStateType.ERROR, it.busiMessage))
                    }
                    else -> {
                        showLoadState(NetState(NetStateType.NETWORK_ERROR))
                    }
                }
            }
        })

        mViewModel.topInfo.observe(this, Observer {
            // A missing top or a familyId of 0 or below hides the header.
            if ((it?.yesterdayTop?.familyId ?: 0L) > 0L) {
                mHeaderView?.show()
                // One column per award, so all awards sit in a single row. GridLayoutManager
                // rejects a span count below 1, so an empty award list still gets one column.
                mGridLayoutManager?.spanCount = it.awardList.size.coerceAtLeast(1)
                mAwardAdapter.setNewInstance(it.awardList)
                mHeaderView?.findViewById<SimpleDraweeView>(R.id.sdv_cover_pic)?.let { sdv ->
                    sdv.loadImage(it.yesterdayTop.coverPic)
                }
                var familyName = it.yesterdayTop.familyName
                // Names over five characters keep their first four plus "...": "ABCDEFG" becomes
                // "ABCD...", while a five-character name is shown whole.
                if (familyName.length > 5) {
                    familyName = familyName.substring(0, 4) + "..."
                }
                mHeaderView?.findViewById<TextView>(R.id.tv_family_name)?.let { tv ->
                    tv.text = familyName
                }
            } else {
                mHeaderView?.hide()
            }
        })
    }

    companion object {
        /**
         * Argument key for the daily or weekly flag.
         */
        const val WEEK = "WEEK"

        /**
         * @param week 是否是周贡献
         */
        fun newInstance(week: Boolean): FamilyContributionListFragment {
            return FamilyContributionListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(WEEK, week)
                }
            }
        }
    }

    /**
     * Each state replaces the adapter's empty view; both error views retry by calling lazyLoadData
     * again.
     */
    private fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> mAdapter.setEmptyView(MixedHelper.getEmptyView(requireContext(), "暂无数据~"))
            NetStateType.LOADING -> mAdapter.setEmptyView(MixedHelper.getLoadingView(requireContext()))
            NetStateType.ERROR -> mAdapter.setEmptyView(MixedHelper.getErrorView(requireContext(), state.message,
                    onClick = View.OnClickListener {
                        lazyLoadData()
                    }))
            NetStateType.NETWORK_ERROR -> mAdapter.setEmptyView(
                    MixedHelper.getErrorView(
                            requireContext(),
                            "网络错误",
                            onClick = View.OnClickListener {
                                lazyLoadData()
                            }
                    ))
        }
    }
}
