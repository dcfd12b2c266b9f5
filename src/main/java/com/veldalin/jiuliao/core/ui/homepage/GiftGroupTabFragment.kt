/*
 * Shows one user's gift wall as a vertical list of gift groups, each holding a four-column grid of
 * gifts that look lit when owned and greyed out when not. The user id comes from the arguments
 * Bundle that newInstance builds. lazyLoadData, pull-to-refresh and the error retry button all
 * call requestList on the tab's view model. initViewModel observes dataList, pushes header info
 * into the activity-scoped GiftWallViewModel and fills the outer adapter. Tapping a sendable gift
 * opens a send-gift dialog, handing it the target user and the chosen gift through the
 * activity-scoped SendGiftViewModel.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.GiftWallBean
import com.veldalin.jiuliao.common.bean.beans.GiftWallGroupBean
import com.veldalin.jiuliao.common.bean.beans.GiftWallGroupInfo
import com.veldalin.jiuliao.common.bean.beans.GiftWallInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GiftGroupTabModel
import com.veldalin.jiuliao.core.viewmodel.GiftWallViewModel
import kotlinx.android.synthetic.main.fragment_task_tab.*

class GiftGroupTabFragment : BaseVMFragment<GiftGroupTabModel>() {

    /**
     * tab——礼物墙fragment
     */

    var userId = 0L


    override fun getLayoutId(): Int = R.layout.fragment_task_tab
    // requestList reads userId, which stays 0 until initViews copies it from the arguments.
    override fun lazyLoadData() {
        mViewModel.requestList(QueryType.INIT, userId)
    }

    // Both models are scoped to the host activity, so values written here are seen by the page
    // header and by the send-gift dialog.
    private val mActViewModel by activityViewModels<GiftWallViewModel>()
    private val mSendGiftViewModel by activityViewModels<SendGiftViewModel>()
    // Built on the first tap of a sendable gift and reused for later taps, so the dialog is routed
    // to only once per fragment instance.
    private var mSendGiftFragment: BaseDialogFragment? = null

    // Has one row per gift group. Rows are recycled, so convert reuses the nested adapter, click
    // listener and decoration that a recycled row already carries instead of adding them again.
    private val mAdapter by lazy {
        object : BaseQuickAdapter<GiftWallGroupBean, BaseViewHolder>(R.layout.item_gift_wall_group) {
            override fun convert(holder: BaseViewHolder, item: GiftWallGroupBean) {
                holder.setText(R.id.tv_group_name, item.groupName)
                val groupChildRv = holder.getView<RecyclerView>(R.id.rv_gifts)
                // A recycled holder keeps its inner RecyclerView's adapter, so a new
                // GroupChildAdapter is made only for a fresh row.
                val groupChildAdapter = if (groupChildRv.adapter != null) {
                    groupChildRv.adapter as GroupChildAdapter
                } else {
                    val adapter = GroupChildAdapter()
                    groupChildRv.adapter = adapter
                    adapter
                }
                // Set once per inner adapter. The lambda reads userId and mSendGiftFragment when
                // the tap happens, not when the row is bound.
                if (groupChildAdapter.getOnItemClickListener() == null) {
                    groupChildAdapter.setOnItemClickListener { adapter, view, position ->
                        logger.info("点击事件 ${groupChildAdapter.getItem(position)}")
                        val itemData = groupChildAdapter.getItemOrNull(position)
                        itemData?.let {
                            // userId is the owner of the wall. When it matches the session user,
                            // the viewer is looking at their own wall and sending is refused.
                            if (userId == SessionUtils.getUserId()) {
                                ToastUtils.show("不能给自己送礼物")
                            } else if (it.canSend) {
                                if (mSendGiftFragment == null) {
                                    // The safe cast yields null if the routed object is not a
                                    // BaseDialogFragment. show is then skipped through ?. and the
                                    // next tap tries the route again.
                                    mSendGiftFragment = ARouter.getInstance()
                                            .build("/message/fragment/SendGiftFragment")
                                            .withLong("UserId", userId)
                                            .withString("source_type", "GiftWall")
                                            .navigation() as? BaseDialogFragment
                                }
                                // Both values are written before show so the dialog opens with
                                // this target and the tapped gift preselected.
                                mSendGiftViewModel.targetUserId.value = userId
                                mSendGiftViewModel.openGiftViewWithSelect.value = it.giftId
                                mSendGiftFragment?.show(requireActivity(), "SendGiftFragment")
                            } else {
                                ToastUtils.show("该礼物暂时无法赠送")
                            }
                        }
                    }
                }
                // Unlike the adapter and decoration, the layout manager is replaced on every bind.
                groupChildRv.layoutManager = GridLayoutManager(requireContext(), 4)
                // Without this guard each rebind of a recycled row would stack one more spacing
                // decoration, and the gaps would keep growing.
                if (groupChildRv.itemDecorationCount <= 0) {
                    groupChildRv.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(5)))
                }
                groupChildRv.setHasFixedSize(true)

                groupChildAdapter.setList(item.giftList)
            }
        }
    }

    // Reads the same key that newInstance writes. With no arguments, userId falls back to 0.
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        userId = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L
        state_pager_view.background = null
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(VerticalItemDecoration(DensityHelper.dp2px(10)))
        // Inflated with a null parent, so the footer's root layout_ attributes are not applied.
        val mLoadMoreHolder = LayoutInflater.from(context).inflate(R.layout.view_bottom_holder, null)
        mAdapter.addFooterView(mLoadMoreHolder)
        mRefreshLayout.setOnRefreshListener {
            mViewModel.requestList(QueryType.REFRESH, userId)
        }
        // Registered with this fragment as owner. An award event calls queryInfo with REFRESH, not
        // requestList.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.CommonAwardProcessor {
            override fun process(data: AwardDetail) {
                mViewModel.queryInfo(QueryType.REFRESH)
            }
        })
        initViewModel()
    }

    // LOADING hides the list and shows the spinner, and SUCCESS reveals the list. Either error
    // type shows a retry button that reissues the INIT request for userId. Any other state changes
    // nothing.
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                mRefreshLayout.show()
            }
            NetStateType.LOADING -> {
                mRefreshLayout.hide()
                state_pager_view.showLoading()
            }
            NetStateType.NETWORK_ERROR, NetStateType.ERROR -> {
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.requestList(QueryType.INIT, userId)
                })
            }
        }
    }

    private fun initViewModel() {
        // Bound to the fragment's lifecycle. The refresh indicator is cleared on every emission,
        // whatever its state.
        mViewModel.dataList.observe(this, Observer {
            if (it.state == NetStateType.SUCCESS) {
                val response = it.requireT()
                // Copies the header fields (avatar, nickname, rule link, lit and total counts)
                // into the activity model for the surrounding page.
                mActViewModel.basicInfoData.value = GiftWallInfo(response.headPic, response.nickname, response.ruleUrl, count = response.count, totalCount = response.totalCount)
                renderData(response)
            } else if (it.state == NetStateType.ERROR) {
                // A toast appears only when the failed request was a refresh. A failed initial
                // load shows nothing from here.
                loadDataFail(it.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        })
    }

    private fun renderData(listData: GiftWallGroupInfo) {
        mAdapter.setList(listData.groupList)
        // Checks the adapter's data after setList. An empty result hides the list and shows the
        // empty view instead.
        if (mAdapter.data.isEmpty()) {
            mRefreshLayout.hide()
            state_pager_view.showEmpty(emptyTxt = "暂无数据")
        } else {
            mRefreshLayout.show()
            state_pager_view.showSuccess()
        }
    }

    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            ToastUtils.show2("刷新失败")
        }
    }

    // Draws one gift cell. Its look depends only on whether count is above zero.
    class GroupChildAdapter : BaseQuickAdapter<GiftWallBean, BaseViewHolder>(R.layout.item_gift_wall_group_child) {
        override fun convert(holder: BaseViewHolder, item: GiftWallBean) {
            val giftPhoto = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
            val giftName = holder.getView<TextView>(R.id.tv_gift_name)
            val giftCount = holder.getView<TextView>(R.id.tv_gift_count)
            val bgShadow = holder.getView<View>(R.id.bg_shadow)

            giftName.text = item.giftName
            ImageUtils.loadImage(giftPhoto, item.giftPic, 65f, 53f)
            // A saturation of 1 keeps the picture's own colours, and 0 renders it in greyscale. An
            // unowned gift (count 0) is therefore shown grey with the grey background.
            var cm = ColorMatrix()
            if (item.count > 0) {
                bgShadow.setBackgroundResource(R.drawable.bg_gift_wall_item_light)
                giftName.setTextColor(GlobalUtils.formatColor("#6A4A28"))
                giftCount.setTextColor(GlobalUtils.formatColor("#6A4A28"))
                cm.setSaturation(1.0f)
                giftPhoto.colorFilter = ColorMatrixColorFilter(cm)
                // For example, count 3 is shown as "x3".
                giftCount.text = "x${item.count}"
            } else {
                bgShadow.setBackgroundResource(R.drawable.bg_gift_wall_item_grey)
                giftName.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
                giftCount.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
                cm.setSaturation(0.0f)
                giftPhoto.setColorFilter(ColorMatrixColorFilter(cm))
                giftCount.text = "待点亮"
            }
        }
    }

    companion object {
        /**
         * Stores userId under USER_ID.name, the key that initViews reads back.
         */
        fun newInstance(userId: Long): GiftGroupTabFragment {
            var args = Bundle()
            val fragment = GiftGroupTabFragment()
            args.putLong(IntentParamKey.USER_ID.name, userId)
            fragment.arguments = args
            return fragment
        }
    }
}
