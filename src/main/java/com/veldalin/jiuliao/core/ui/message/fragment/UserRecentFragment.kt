/*
 * Shows a paged list of chat users, each row with an invite button, fed by UserRecentViewModel.
 * initViews first registers the observer on the view model's userList, then reads the TYPE
 * argument and sets up the RecyclerView. After that, lazyLoadData asks for the first page,
 * swipe-refresh asks for a REFRESH and the adapter's load-more asks for a LOAD_MORE. Each result
 * arrives through the one observer, which passes successful pages to loadData to replace or extend
 * the rows and to switch the state page between content and empty. Tapping a row that has not been
 * invited sends a "JoinFamily" message through the shared huanQueViewModel and marks that row as
 * invited.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.UserRecentViewModel

/**
 *
 * 描述: 最近联系人 列表
 *
 */
class UserRecentFragment : BaseVMFragment<UserRecentViewModel>() {

    companion object {
        /**
         * The type is stored under the "TYPE" key, which initViews reads back. The default empty
         * string is what currentAction holds when no type is given.
         */
        fun newInstance(type: String = ""): UserRecentFragment {
            val fragment = UserRecentFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled from the "TYPE" argument in initViews. It falls back to "" when there are no
     * arguments or the key is absent.
     */
    private var currentAction = ""

    /**
     * The adapter implements LoadMoreModule so that loadMoreModule is available for paging. Each
     * row's button style depends only on the item's hasInvite flag.
     */
    private val mAdapter: BaseQuickAdapter<ChatUser, BaseViewHolder> =
        object : BaseQuickAdapter<ChatUser, BaseViewHolder>(R.layout.item_user_chat_recent),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: ChatUser) {
                holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.headPic)
                holder.setText(R.id.tv_nickname, item.nickname)
                val tv = holder.getView<TextView>(R.id.tv_action)
                // The click handler sets hasInvite to true and rebinds the row, so this branch is
                // what turns the button grey with the "已邀请" label.
                if (item.hasInvite) {
                    tv.text = "已邀请"
                    tv.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
                    tv.setBackgroundResource(R.drawable.bg_grey_stroke_8)
                } else {
                    tv.text = "邀请"
                    tv.setTextColor(GlobalUtils.formatColor("#9636EF"))
                    tv.setBackgroundResource(R.drawable.bg_stroke_btn2)
                }
            }

        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_contacts
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The observer is registered before any query can fire, so the first emission is not
        // missed.
        initViewModel()
        requireView().findViewById<StatePageView>(R.id.state_pager_view).show()
        currentAction = arguments?.getString("TYPE", "") ?: ""
        initRecyclerView()
        MixedHelper.setSwipeRefreshStyle(requireView().findViewById(R.id.swiperefreshlayout))
    }

    override fun lazyLoadData() {
        mViewModel.queryInfo(QueryType.INIT)
    }


    override fun initEvents(rootView: View) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    mViewModel.queryInfo(QueryType.REFRESH)
                }
            })

    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val ologeModel = mAdapter.getItemOrNull(position)
            // getItemOrNull returns null for a stale position. Rows that are already invited are
            // skipped, so each row sends at most one invite until the list is reloaded. A refresh
            // replaces the items, and hasInvite then comes from the new data.
            if (ologeModel != null && !ologeModel.hasInvite) {
                HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(ologeModel.userId,"JoinFamily")
                ologeModel.hasInvite = true
                mAdapter.notifyItemChanged(position)
            }
        }
        // The result of each page is reported back to the module from the observer, as complete,
        // end or fail.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.queryInfo(QueryType.LOAD_MORE)
        }
    }

    private fun initViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed.
        mViewModel.userList.observe(viewLifecycleOwner, object : Observer<ReactiveData<RootListData<ChatUser>>> {
            override fun onChanged(data: ReactiveData<RootListData<ChatUser>>) {
                // The refresh spinner is cleared on every emission, including errors and other
                // states.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                    .isRefreshing = false

                when (data.state) {
                    NetStateType.SUCCESS -> {
                        loadData(data.requireT())
                    }
                    NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                        // Only a failing load-more is marked here, so the user can retry paging.
                        // Full-page errors are handled in showLoadState.
                        if (mAdapter.loadMoreModule.isLoading) {
                            mAdapter.loadMoreModule.loadMoreFail()
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun showEmptyView() {
        requireView().findViewById<StatePageView>(R.id.state_pager_view)
            .showEmpty(false, R.mipmap.icon_no_data_01, "暂无聊天记录")
    }

    private fun loadData(stateList: RootListData<ChatUser>) {

        // isPull marks a first or refreshed page, which replaces the rows. Any other page is
        // appended.
        if (stateList.isPull) {
            mAdapter.setList(stateList.list)
        } else {
            mAdapter.addData(stateList.list)
        }

        // loadMoreComplete allows the next page to be requested, while loadMoreEnd stops further
        // requests. Both isPull branches call loadMoreEnd.
        if (stateList.hasMore) {
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            if (stateList.isPull) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else
                mAdapter.loadMoreModule.loadMoreEnd()
        }

        // Header views are subtracted so that a header on its own does not count as content and
        // the empty page still shows.
        val totalSize = mAdapter.itemCount - mAdapter.headerLayoutCount
        if (totalSize > 0) {
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
        } else {
            showEmptyView()
        }
    }

    /**
     * LOADING shows the loading page. ERROR shows the message with a retry button that reruns the
     * initial query. All other states leave the page unchanged.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            com.veldalin.jiuliao.common.basic.NetStateType.LOADING -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }
            com.veldalin.jiuliao.common.basic.NetStateType.ERROR -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showError(
                    errorTxt = state.message, btnClick = object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mViewModel.queryInfo(QueryType.INIT)
                        }
                    }
                )
            }
            else -> {
            }
        }
    }
}
