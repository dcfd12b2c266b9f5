/*
 * Shows the recommend feed as a two-column grid of user cards, with view type 2 taking a full row.
 * All loading goes through EldHomeTabViewModel.queryNewUserData: INIT on the first lazy load,
 * REFRESH on pull or scrollToTopAndRefresh, and LOAD_MORE from the adapter. The fragment renders
 * dataList results, pages them and maps them to empty or error states. Tapping a card opens that
 * user's home page, and the call icon opens a private conversation.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.EldRecommendAdapter
import kotlinx.android.synthetic.main.fragment_eld_home_tab.view.*

/**
 * 推荐页：两列的用户卡片，带广告 banner
 */
class RecommendTabFragment : BaseVMFragment<EldHomeTabViewModel>() {
    companion object {
        fun newInstance(tab: PagerTab): RecommendTabFragment {
            val fragment = RecommendTabFragment()
            fragment.arguments = Bundle().apply { putParcelable(IntentParamKey.TAB_TYPE.name, tab) }
            return fragment
        }
    }

    private val userAdapter by lazy { EldRecommendAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_eld_home_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Two spans per row, and each card takes one, so two cards sit side by side.
        rootView.authorList.layoutManager = GridLayoutManager(requireContext(), 2)
        // The banner (view type 2) spans the whole row.
        userAdapter.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int =
                if (viewType == 2) 2 else 1
        })
        rootView.authorList.adapter = userAdapter
        MixedHelper.setSwipeRefreshStyle(rootView.mRefreshLayout)
        // Requests carry only the query type; no tab code or location is sent.
        rootView.mRefreshLayout.setOnRefreshListener { mViewModel.queryNewUserData(QueryType.REFRESH) }
        userAdapter.loadMoreModule.setOnLoadMoreListener {
            rootView.authorList.stopScroll()
            // Any fling is stopped before the next page is asked for.
            mViewModel.queryNewUserData(QueryType.LOAD_MORE)
        }
        // Taps on rows whose content is not an EldUserInfo do nothing.
        userAdapter.setOnItemClickListener { _, _, position ->
            val user = userAdapter.getItemOrNull(position)?.content as? EldUserInfo ?: return@setOnItemClickListener
            ARouter.getInstance().build("/core/activity/HomePageActivity")
                .with(Bundle().apply { putLong("UserId", user.userId) }).navigation(requireActivity())
        }
        userAdapter.onAdapterChildClickNew { _, view, position ->
            val user = userAdapter.getItemOrNull(position)?.content as? EldUserInfo ?: return@onAdapterChildClickNew
            // Only the call icon reacts; the bundle carries id, nickname and head picture for the
            // conversation page.
            if (view.id == R.id.iv_play_call) {
                //去私聊里发起通话
                val bundle = Bundle()
                bundle.putLong(IntentParamKey.TargetUserId.name, user.userId)
                bundle.putString("NICKNAME", user.nickname)
                bundle.putString(IntentParamKey.HeaderPic.name, user.headPic)
                ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(requireContext())
            }
        }
        mViewModel.dataList.observe(this) {
            if (it.isSuccess()) {
                renderData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                // A failed refresh only shows a toast; a failed later page marks the load-more
                // footer as failed.
                if (it.isRefresh) ToastUtils.show2("刷新失败") else userAdapter.loadMoreModule.loadMoreFail()
            }
            // Stops the pull spinner on every emission, whatever its state.
            requireView().mRefreshLayout.isRefreshing = false
        }
    }

    override fun lazyLoadData() {
        // Each first load starts from INIT.
        mViewModel.queryNewUserData(QueryType.INIT)
    }

    private fun renderData(data: RootListData<MultiBean>) {
        // isPull replaces the list; otherwise the page is appended.
        if (data.isPull) {
            userAdapter.setList(data.list)
        } else {
            userAdapter.addData(data.list)
        }
        // Paging ends when hasMore is false or the page is empty. For example, hasMore=true with 0
        // items still calls loadMoreEnd.
        if (data.hasMore && data.list.isNotEmpty()) {
            userAdapter.loadMoreModule.loadMoreComplete()
        } else {
            userAdapter.loadMoreModule.loadMoreEnd()
        }
        // The empty state depends on the whole adapter, so an empty last page keeps the existing
        // cards visible.
        if (userAdapter.data.isEmpty()) {
            requireView().mRefreshLayout.hide()
            requireView().nsc_state.show()
            requireView().state_pager_view.showEmpty(emptyTxt = "暂无数据")
        } else {
            requireView().mRefreshLayout.show()
            requireView().nsc_state.hide()
        }
    }

    fun scrollToTopAndRefresh() {
        // Ignored unless resumed; the REFRESH is posted 100 ms after jumping to the top.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            requireView().authorList.scrollToPosition(0)
            requireView().authorList.postDelayed({ mViewModel.queryNewUserData(QueryType.REFRESH) }, 100)
        }
    }

    override fun showLoadState(state: NetState) {
        // LOADING hides the grid behind the spinner. SUCCESS shows the grid again and leaves
        // nsc_state to renderData. Errors show a retry button that restarts from INIT.
        when (state.state) {
            NetStateType.SUCCESS -> requireView().mRefreshLayout.show()
            NetStateType.LOADING -> {
                requireView().mRefreshLayout.hide()
                requireView().nsc_state.show()
                requireView().state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                requireView().nsc_state.show()
                requireView().state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryNewUserData(QueryType.INIT)
                })
            }
            else -> {}
        }
    }
}
