/*
 * Shows one tab of user tasks. The tab's TaskType comes in as a parcelable argument, and initViews
 * reads it and sets up the list adapter, the pull-to-refresh listener and the award-event listener
 * before initViewModel observes the view model's list data. The lazy first load, pull-to-refresh,
 * award events and the error retry button all call requestList with the tab's taskType, and each
 * skips the request when the type or its taskType is null. Each dataList result either renders the
 * list or reports a refresh failure, and always stops the refresh spinner. showLoadState switches
 * between the refreshable list and the state pager for loading, error and success.
 */
package com.veldalin.jiuliao.core.ui.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.TaskListInfo
import com.veldalin.jiuliao.common.bean.beans.TaskType
import com.veldalin.jiuliao.common.bean.beans.UserTask
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_task_tab.*

class TaskTabFragment : BaseVMFragment<TaskTabViewModel>() {
    override fun getLayoutId() = R.layout.fragment_task_tab

    // Stays null until initViews reads the argument. While it or its taskType is null, no request
    // is sent and rows get no tab background.
    private var currentType: TaskType? = null

    override fun lazyLoadData() {
        currentType?.taskType?.let {
            mViewModel.requestList(QueryType.INIT, it)
        }
    }

    companion object {
        /**
         * Build the fragment through this method, because initViews reads the tab type only from
         * the arguments bundle under the TAB_TYPE name.
         */
        fun newInstance(tab: TaskType): TaskTabFragment {
            val fragment = TaskTabFragment()
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.TAB_TYPE.name, tab)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Fallback size used by the adapter when the award picture URL has no numeric "w" or "h"
         * parameter.
         */
        val DefaultSize = DensityHelper.dp2px(20)
    }

    private val mAdapter: BaseQuickAdapter<UserTask, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.item_user_task) {
            override fun convert(holder: BaseViewHolder, item: UserTask) {
                holder.setText(R.id.tvTitle, item.taskName)
                        .setText(R.id.tvSubTitle, item.taskDesc)
                        .setText(R.id.tvAwardInfo, item.awardInfo)
                // The picture size comes from the "w" and "h" parameters of the award picture URL.
                // A missing or non-numeric value falls back to DefaultSize.
                val subMap = StringHelper.parseUrlParams(item.awardPic)
                val widthHeight = holder.getView<SimpleDraweeView>(R.id.sdv_award_pic)
                var h = subMap["h"]?.toIntOrNull() ?: DefaultSize
                var w = subMap["w"]?.toIntOrNull() ?: DefaultSize
                val imgParam = widthHeight.layoutParams as ConstraintLayout.LayoutParams
                val maxTargetWidth = 80
                val maxTargetHeight = 40
                // For example, w=300 and h=90 give 100x30. Width is larger and above 80, so height
                // becomes 30/100*80 = 24 and width becomes 80. With w=90 and h=300 the result is
                // 30x100, so width becomes 12 and height 40. Equal sides take the height branch.
                // Both results are converted as dp.
                var fixedW = w / 3
                var fixedH = h / 3
                if (fixedW > fixedH) {
                    if (fixedW > maxTargetWidth) {
                        fixedH = (fixedH.toFloat() / fixedW * maxTargetWidth).toInt()
                        fixedW = maxTargetWidth
                    }
                } else {
                    if (fixedH > maxTargetHeight) {
                        fixedW = (fixedW.toFloat() / fixedH * maxTargetHeight).toInt()
                        fixedH = maxTargetHeight
                    }
                }
                imgParam.width = dp2px(fixedW)
                imgParam.height = dp2px(fixedH)
                // The image is requested at half the parsed size, which does not depend on the
                // display size computed above.
                widthHeight.loadImage(item.awardPic, w / 2f, h / 2f)

                // Other tab types leave iv_bg's background as it is.
                when (currentType?.taskType) {
                    "Day" -> {
                        holder.setBackgroundResource(R.id.iv_bg, R.mipmap.bg_task_daily)
                    }
                    "New" -> {
                        holder.setBackgroundResource(R.id.iv_bg, R.mipmap.bg_task_new_fish)
                    }
                    else -> {
                    }
                }
                // setGone(id, true) hides the view. Finished tasks show only the finish mark.
                // Other tasks show the award, and show the more arrow only when touchType is
                // non-empty.
                if (item.taskStatus == "Finish") {
                    holder.setGone(R.id.iv_finish, false)
                    holder.setGone(R.id.iv_more, true)
                    holder.setGone(R.id.sdv_award_pic, true)
                    holder.setGone(R.id.tvAwardInfo, true)
                } else {
                    holder.setGone(R.id.iv_finish, true)
                    holder.setGone(R.id.sdv_award_pic, false)
                    holder.setGone(R.id.tvAwardInfo, false)
                    holder.setGone(R.id.iv_more, item.touchType.isEmpty())
                }
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        currentType = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(VerticalItemDecoration(DensityHelper.dp2px(5)))

        mAdapter.addFooterView(
                LayoutInflater.from(context).inflate(R.layout.view_bottom_holder, null))

        mAdapter.onAdapterClickNew { _, _, position ->
            mAdapter.getItemOrNull(position)?.let {
                // Only tasks with status "NotFinish" open their touch target, so taps on any other
                // status do nothing.
                if (it.taskStatus == "NotFinish")
                    AppHelper.openTouch(it.touchType, it.touchValue)
            }
        }
        mRefreshLayout.setOnRefreshListener {
            currentType?.taskType?.let { mViewModel.requestList(QueryType.REFRESH, it) }
        }

        // Every award event reloads this tab as a REFRESH query.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.CommonAwardProcessor {
            override fun process(data: AwardDetail) {
                currentType?.taskType?.let { mViewModel.requestList(QueryType.REFRESH, it) }
            }
        })

        initViewModel()
    }

    private fun initViewModel() {
        // Loading emissions render nothing, but the refresh spinner is cleared on every emission.
        mViewModel.dataList.observe(this, Observer {
            if (it.state == NetStateType.SUCCESS) {
                renderData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                // isRefresh decides whether a toast is shown. Errors on the first load are shown
                // through showLoadState instead.
                loadDataFail(it.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        })
    }

    //渲染列表数据
    private fun renderData(listData: TaskListInfo) {
        mAdapter.setList(listData.taskList)
        // An empty result hides the list and shows the pager's empty message in its place.
        if (mAdapter.data.isEmpty()) {
            mRefreshLayout.hide()
            state_pager_view.showEmpty(emptyTxt = "暂无数据")
        } else {
            mRefreshLayout.show()
            state_pager_view.showSuccess()
        }
    }

    // Reacts to the load state from the base class. SUCCESS only reveals the refresh layout and
    // leaves the pager for renderData to update.
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                mRefreshLayout.show()
            }
            NetStateType.LOADING -> {
                mRefreshLayout.hide()
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // The retry button repeats the first load with QueryType.INIT.
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    currentType?.taskType?.let { mViewModel.requestList(QueryType.INIT, it) }
                })
            }
        }
    }

    private fun loadDataFail(isPull: Boolean) {
        // Only a failed pull refresh shows a toast. Other failures show nothing here.
        if (isPull) {
            ToastUtils.show2("刷新失败")
        }
    }


}
