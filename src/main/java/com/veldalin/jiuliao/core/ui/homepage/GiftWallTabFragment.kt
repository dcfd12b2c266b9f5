/*
 * Shows one user's gift wall as a four-column grid and lets the viewer open a send-gift dialog for
 * a gift. initViews reads the user id, sets up the list, pull-to-refresh and the award listener,
 * then starts observing GiftWallTabModel.dataList. lazyLoadData sends the first INIT request. Each
 * successful result renders the grid or an empty page, and copies header fields into the
 * activity-shared GiftWallViewModel. showLoadState drives the loading page and the error page with
 * its retry button.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.GiftWallInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.common.widgets.refreshlayout.VpSwipeRefreshLayout
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GiftWallTabModel
import com.veldalin.jiuliao.core.viewmodel.GiftWallViewModel

/**
 * @Desc: 礼物墙Tab
 */
class GiftWallTabFragment : BaseVMFragment<GiftWallTabModel>() {
    companion object {
        /**
         * The id is stored under the name of IntentParamKey.USER_ID, and initViews reads that same
         * key back.
         */
        fun newInstance(userId: Long): GiftWallTabFragment {
            val fragment = GiftWallTabFragment()
            val bundle = Bundle()
            bundle.putLong(IntentParamKey.USER_ID.name, userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both view models are scoped to the activity, so other fragments in the same activity see the
     * values written here.
     */
    private val mActViewModel by activityViewModels<GiftWallViewModel>()
    private val mSendGiftViewModel by activityViewModels<SendGiftViewModel>()

    private val mAdapter by lazy {
        GiftWallAdapter(R.layout.item_gift_wall)
    }

    /**
     * Created on the first tap on a sendable gift and reused for later taps.
     */
    private var mSendGiftFragment: BaseDialogFragment? = null
    /**
     * Requests sent before initViews runs carry 0.
     */
    private var userId: Long = 0

    override fun getLayoutId(): Int = R.layout.fragment_task_tab

    override fun lazyLoadData() {
        mViewModel.requestList(QueryType.INIT, userId)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // If there are no arguments, or the key is absent, the id is 0.
        userId = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0
        requireView().findViewById<StatePageView>(R.id.state_pager_view).background = null
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // Items are spaced 5dp apart in the four-column grid.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridLayoutSpaceItemDecoration2(DensityHelper.dp2px(5)))
        val mFooter = LayoutInflater.from(context).inflate(R.layout.view_bottom_holder, null)
        mAdapter.addFooterView(mFooter)
        mAdapter.onAdapterClickNew { _, _, position ->
            mAdapter.getItemOrNull(position)?.let { model ->
                if (userId == SessionUtils.getUserId()) {
                    ToastUtils.show("不能给自己送礼物")
                    return@let
                }
                if (model.canSend) {
                    // If the navigation result is not a BaseDialogFragment, the field stays null,
                    // nothing is shown, and the next tap tries again.
                    if (mSendGiftFragment == null) {
                        mSendGiftFragment = ARouter.getInstance().build("/message/fragment/SendGiftFragment")
                            .withLong("UserId", userId).withString("source_type", "GiftWall").navigation() as? BaseDialogFragment
                    }
                    // The target user and the preselected gift are set before show, so the dialog
                    // can read them once it opens.
                    mSendGiftViewModel.targetUserId.value = userId
                    mSendGiftViewModel.openGiftViewWithSelect.value = model.giftId
                    mSendGiftFragment?.let {
                        it.show(requireActivity(), "SendGiftFragment")
                    }
                } else {
                    ToastUtils.show("该礼物暂时无法赠送")
                }
            }
        }

        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            mViewModel.requestList(QueryType.REFRESH, userId)
        }
        // Award events refresh through queryInfo rather than requestList, with this fragment
        // passed as the owner.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.CommonAwardProcessor {
            override fun process(data: AwardDetail) {
                mViewModel.queryInfo(QueryType.REFRESH)
            }
        })
        initViewModel()
    }

    private fun initViewModel() {
        mViewModel.dataList.observe(this, Observer {
            if (it.state == NetStateType.SUCCESS) {
                val model = it.requireT()
                // Only the header fields and counts are forwarded to the activity; the list itself
                // stays in this adapter.
                mActViewModel.basicInfoData.value = GiftWallInfo(model.headPic, model.nickname, model.ruleUrl, count = model.count, totalCount = model.totalCount)
                renderData(model)
            } else if (it.state == NetStateType.ERROR) {
                // States other than SUCCESS and ERROR change no content, but every emission still
                // stops the refresh spinner.
                loadDataFail(it.isRefresh)
            }
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
        })
    }

    private fun renderData(listData: GiftWallInfo) {
        mAdapter.setList(listData.list)
        // This checks the adapter after setList, so it reflects the data just loaded.
        if (mAdapter.data.isEmpty()) {
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).hide()
            (requireView().findViewById(R.id.state_pager_view)as StatePageView).showEmpty(emptyTxt = "暂无数据")
        } else {
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).show()
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
        }
    }

    /**
     * 加载数据异常
     */
    private fun loadDataFail(isPull: Boolean) {
        // A failed INIT load shows no toast here; showLoadState shows its error page instead.
        if (isPull) {
            ToastUtils.show2("刷新失败")
        }
    }

    /**
     * LOADING hides the list behind the loading page. SUCCESS only brings the list back, while
     * renderData picks between the content page and the empty page. Both error states offer a
     * retry.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).hide()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }
            NetStateType.SUCCESS -> {
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).show()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // Retry repeats the INIT request for the same userId.
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.requestList(QueryType.INIT, userId)
                })
            }
            else -> {
            }
        }
    }
}
