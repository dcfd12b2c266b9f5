/*
 * Shows a paged list of call records, with pull-to-refresh, load-more, delete on long press, and
 * calling or opening a friend's page from a row. Every load goes through queryCallRecord on the
 * fragment-scoped view model, and every result comes back through its refreshData LiveData.
 * loadData then either replaces or appends adapter rows and sets the footer and pager state.
 * Deletion is two-step: the long-press dialog asks the view model to delete, and only a successful
 * deleteResult removes the row. The activity-scoped callMarkFlag and an app-wide user-info
 * LiveData can also trigger a reload or a row update.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.SingleCallRecord
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.helper.PhoneCallHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.CallRecordsAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.CallRecordsViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.MessageTabViewModel
import kotlinx.android.synthetic.main.fragment_call_records.*

/**
 * 通话记录fragment
 */
class CallRecordsFragment : BaseLazyFragment() {

    // Scoped to this fragment; its refreshData and deleteResult are observed in initViewModel.
    internal val mCallRecordsViewModel: CallRecordsViewModel by viewModels()

    // Shared with the hosting activity, so callMarkFlag can be set outside this fragment and read
    // here on resume.
    private val mMessageViewModel: MessageTabViewModel by activityViewModels()

    override fun lazyLoadData() {
        // Uses the same true argument as swipe refresh; load-more calls it with no argument.
        mCallRecordsViewModel.queryCallRecord(true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_call_records

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The refreshData observer later replaces this loading state with the success or empty
        // view.
        state_pager_view.showLoading()
        initViewModel()
        initRecyclerView()
        MixedHelper.setSwipeRefreshStyle(swiperefreshlayout)
        swiperefreshlayout.setOnRefreshListener {
            mCallRecordsViewModel.queryCallRecord(true)
        }
        // Load-more results arrive with isPull false, so loadData appends them instead of
        // replacing the list.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mCallRecordsViewModel.queryCallRecord()
        }

    }

    override fun onResume() {
        super.onResume()

        // The flag is a string compared with "True"; null or any other text skips the reload.
        val markFlag = mMessageViewModel.callMarkFlag.value
        if (markFlag == "True") {
            state_pager_view.showLoading()
            mCallRecordsViewModel.queryCallRecord(true)
            // Reset after querying, so one mark causes one reload until something sets it to
            // "True" again.
            mMessageViewModel.callMarkFlag.value = "False"
        }
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        //刷新
        mCallRecordsViewModel.refreshData.observe(this, Observer {
            // Null emissions are ignored; the spinner stops for any non-null state, and states
            // other than success or error leave the list untouched.
            it?.apply {
                swiperefreshlayout.isRefreshing = false

                if (state == NetStateType.SUCCESS) {
                    val callRecordListData = requireT()
                    loadData(callRecordListData)
                } else if (state == NetStateType.ERROR || state == NetStateType.NETWORK_ERROR) {
                    // Only an in-progress load-more is marked failed, so a failed pull refresh
                    // leaves the footer alone.
                    if (mAdapter.loadMoreModule.isLoading) {
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                    // Counts data rows only: 3 items with 1 header gives 2, so existing rows stay
                    // visible after an error; with only the header, the empty view shows.
                    if (mAdapter.itemCount - mAdapter.headerLayoutCount > 0) {
                        state_pager_view.showSuccess()
                    } else {
                        showEmptyView()
                    }
                }
            }
        })

        mCallRecordsViewModel.deleteResult.observe(this, Observer { reactiveData ->
            if (reactiveData.isSuccess()) {
                //删除成功
                var searchIndex = -1
                // The payload is the deleted friendId; the search stops at the first matching row,
                // and if none matches the list is left as is.
                for (index in mAdapter.data.indices) {
                    val callRecord = mAdapter.data[index]
                    if (reactiveData.requireT() == callRecord.friendId) {
                        searchIndex = index
                        break
                    }
                }

                if (searchIndex >= 0) {
                    mAdapter.removeAt(searchIndex)
                }
            }
        })

        // This LiveData lives in a shared manager, not in this fragment, but the observer is bound
        // to this fragment's lifecycle.
        HuanViewModelManager.huanQueViewModel.userInfoStatusChange.observe(this, Observer {
            if (it != null && it.isSuccess()) {
                val infoChangeResult = it.requireT()
                if (infoChangeResult.clearIntimateLevel) {
                    val changeUserId = infoChangeResult.userId
                    var changeIndex = -1
                    // Every row with the changed user's id gets its intimacy level set to 0 and is
                    // redrawn; changeIndex holds the last match.
                    mAdapter.data.forEachIndexed { index, item ->
                        if (item.friendId == changeUserId) {
                            changeIndex = index
                            item.intimateLevel = 0
                            mAdapter.notifyItemChanged(index)
                        }
                    }
                    if (changeIndex >= 0) {
                        mAdapter.notifyItemChanged(changeIndex)
                    }
                }
            }
        })
    }

    private fun loadData(stateList: RootListData<SingleCallRecord>) {
        if (stateList.isPull) {
            mAdapter.setList(stateList.list)
        } else {
            mAdapter.addData(stateList.list)
        }

        // With more pages, loading can continue; otherwise the footer is ended whether the page
        // was a pull or an append.
        if (stateList.hasMore) {
            mAdapter.loadMoreModule.loadMoreComplete()
        } else if (stateList.isPull) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }

        // Same header-excluding count as in the error path, so an empty first page shows the empty
        // view.
        if (mAdapter.itemCount - mAdapter.headerLayoutCount > 0) {
            state_pager_view.showSuccess()
        } else {
            showEmptyView()
        }
    }


    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            val callRecord = mAdapter.getItemOrNull(position)
            if (callRecord != null) {
                val targetUserId = callRecord.friendId
                val bundle = Bundle()
                // The home page reads the friend's id as a long under the key "UserId".
                bundle.putLong("UserId", targetUserId)
                ARouter.getInstance()
                    .build("/core/activity/HomePageActivity")
                    .with(bundle).navigation()
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val callRecord = mAdapter.getItemOrNull(position)
            if (callRecord != null) {
                val id = view.id
                when (id) {
                    R.id.view_chat -> {
                        // The callback receives whether permission was granted; the price dialog
                        // opens only when it is true.
                        PhoneCallHelper.checkPermissions(
                            requireActivity(),
                            false
                        ) {
                            if (it) {
                                // Any call type other than "Video", including null, is treated as
                                // "Voice".
                                val callType = when (callRecord.callType) {
                                    "Video" -> "Video"
                                    else -> "Voice"
                                }
                                //show价格选择界面
                                val dialog = CallPriceFragment.newInstance(
                                    callType,
                                    callRecord.friendId,
                                    "CallLog"
                                )
                                dialog.show(childFragmentManager, "CallAttentionFragment")
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            val callRecord = mAdapter.getItemOrNull(position)
            if (callRecord != null) {
                // Only the "delete" code acts below; choosing "cancel" sends no request.
                val operates = arrayListOf(BottomAction("delete", "删除通话"))
                operates.add(BottomAction("cancel", "取消"))

                val bottomActionDialog =
                    BottomActionDialog.create(null, operates, object :
                        BottomActionDialog.OnActionListener {
                        override fun operate(action: BottomAction) {
                            if (action.code == "delete") {
                                // The row is not removed here; it disappears only after
                                // deleteResult reports success.
                                mCallRecordsViewModel.deleteCallRecord(callRecord.friendId)
                            }
                        }
                    })
                bottomActionDialog.show(childFragmentManager, "BottomActionDialog")
            }
            // Returning true marks the long press as handled.
            true
        }
    }

    private fun showEmptyView() {
        state_pager_view.showEmpty(showImg = false, emptyRes = R.mipmap.icon_no_data_01, emptyTxt = "暂无通话记录")
    }

    // Created with the fragment instance, so it exists before initViews sets up its listeners.
    internal val mAdapter = CallRecordsAdapter()

    companion object {
        // Sets no arguments; the fragment needs none to load.
        fun newInstance(): CallRecordsFragment {
            val fragment = CallRecordsFragment()
            return fragment
        }
    }

}
