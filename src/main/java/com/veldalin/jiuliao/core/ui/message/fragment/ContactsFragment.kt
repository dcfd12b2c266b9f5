/*
 * Paged contact list for one contact type. In invite mode, each row's action sends a family
 * invitation instead of opening a chat. The type and action come from the arguments. Loading goes
 * through ContactsFragmentViewModel.queryInfo with INIT, REFRESH or LOAD_MORE. Successful results
 * come back on stateList and are merged in loadData, while loading and error states go to
 * showLoadState. Tapping a row opens the user's home page.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.SocialUserInfo
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.ContactsAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.ContactsFragmentViewModel

import kotlinx.android.synthetic.main.fragment_contacts.*

/**
 * 联系人列表：type 为 ContactsTabType 之一；action 为 invite 时是邀请好友进家族的列表
 */
class ContactsFragment : BaseVMFragment<ContactsFragmentViewModel>() {

    companion object {
        /**
         * action defaults to empty, which means normal mode with a chat button on each row.
         */
        fun newInstance(type: String, action: String = ""): ContactsFragment {
            val fragment = ContactsFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putString("ACTION", action)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mAdapter = ContactsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_contacts

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The type goes to both the view model and the adapter. The action goes only to the
        // adapter, which keeps it for the click handler.
        mViewModel.mType = arguments?.getString("TYPE") ?: ""
        mAdapter.type = mViewModel.mType
        mAdapter.action = arguments?.getString("ACTION") ?: ""
        MixedHelper.setSwipeRefreshStyle(swiperefreshlayout)
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = mAdapter

        mViewModel.stateList.observe(viewLifecycleOwner) {
            // The refresh spinner is stopped for every state. Only a SUCCESS result changes the
            // list.
            swiperefreshlayout.isRefreshing = false
            if (it.state == NetStateType.SUCCESS) {
                loadData(it.requireT())
            }
        }
    }

    override fun lazyLoadData() {
        // The first load runs lazily, through the base fragment's lazy-load hook, rather than in
        // initViews.
        mViewModel.queryInfo(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        swiperefreshlayout.setOnRefreshListener { mViewModel.queryInfo(QueryType.REFRESH) }
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.queryInfo(QueryType.LOAD_MORE) }
        // Both child ids must be registered, or setOnItemChildClickListener below never fires for
        // them.
        mAdapter.addChildClickViewIds(R.id.tv_action, R.id.tv_action_chat)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // The home page reads the user id from the "UserId" key of the bundle.
            val bundle = Bundle()
            bundle.putLong("UserId", item.userId)
            ARouter.getInstance().build("/core/activity/HomePageActivity").with(bundle).navigation()
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            // In invite mode, a tap on either registered child sends the invite, whatever view.id
            // is.
            if (mAdapter.action == "invite") {
                // 邀请进家族：发出后本行即显示已邀请
                if (!item.hasInvite) {
                    // hasInvite is set locally right after the request is made, without waiting
                    // for a result. The row is redrawn at once, and later taps on it do nothing.
                    HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(item.userId, "JoinFamily")
                    item.hasInvite = true
                    mAdapter.notifyItemChanged(position)
                }
            } else if (view.id == R.id.tv_action_chat || view.id == R.id.tv_action) {
                // In normal mode, either button opens a private chat with this contact.
                PrivateConversationActivity.newInstance(requireActivity(), item.userId, item.nickname)
            }
        }
    }

    private fun loadData(data: RootListData<SocialUserInfo>) {
        // isPull marks a first or refreshed page, which replaces the list; any other page is
        // appended.
        if (data.isPull) {
            mAdapter.setList(data.list)
        } else {
            mAdapter.addData(data.list)
        }
        // loadMoreComplete allows another load-more; loadMoreEnd stops further load-more calls.
        if (data.hasMore) {
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
        // The empty state is decided after merging, so it shows only when no contacts are loaded
        // at all.
        if (mAdapter.data.isNotEmpty()) {
            state_pager_view.showSuccess()
        } else {
            state_pager_view.showEmpty(false, R.mipmap.icon_no_data_01, "暂无联系人")
        }
    }

    override fun showLoadState(state: NetState) {
        // Only loading and error are handled here; success is drawn by the stateList observer. The
        // error retry starts over with INIT.
        when (state.state) {
            NetStateType.LOADING -> state_pager_view.showLoading()
            NetStateType.ERROR -> state_pager_view.showError(errorTxt = state.message, btnClick = View.OnClickListener {
                mViewModel.queryInfo(QueryType.INIT)
            })
            else -> {
            }
        }
    }
}
