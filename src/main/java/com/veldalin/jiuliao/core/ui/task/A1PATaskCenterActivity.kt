/*
 * Shows the task center as a list. The screen binds a RecyclerView to a TaskCenterAdapter that has
 * a fixed header row. It then observes the view model's tabInfo and pushes the typeList of each
 * successful result into the adapter. The first load starts from initViews. Later reloads come
 * from award events, which use REFRESH, or from the error page's retry button, which uses INIT.
 * showLoadState maps each network state onto the state pager view.
 */
package com.veldalin.jiuliao.core.ui.task

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.TaskCenterAdapter
import kotlinx.android.synthetic.main.activity_task_center_pa.*
import org.jetbrains.anko.setTextColorResource

class A1PATaskCenterActivity : BaseVMActivity<PATaskCenterViewModel>() {

    private val mAdapter: TaskCenterAdapter by lazy {
        TaskCenterAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_task_center_pa

    override fun setHeader() {
        // The status bar is made transparent, so the header is pushed down by the status bar
        // height to keep it from drawing underneath the bar.
        StatusBarUtil.setTransparent(this)
        (headerPageView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                StatusBarUtil.getStatusBarHeight(this@A1PATaskCenterActivity)
        headerPageView.background = null
        headerPageView.initHeaderView(titleTxt = "任务中心")
        headerPageView.textTitle.setTextColorResource(R.color.white)
        headerPageView.imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
        headerPageView.imageViewBack.onClickNew {
            finish()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_task.layoutManager = LinearLayoutManager(this)
        rv_task.adapter = mAdapter
        // The header is inflated with a null parent, so no parent layout params are applied to its
        // root view.
        mAdapter.addHeaderView(View.inflate(this, R.layout.item_header_task, null))
        // This runs after the adapter is attached, so the first result already has a list to fill.
        initViewModel()
    }

    private fun initViewModel() {
        mViewModel.tabInfo.observe(this, Observer {
            val newState = it
            // Only SUCCESS values update the list. Loading and error values leave the current
            // items as they are.
            if (newState.state == NetStateType.SUCCESS) {
                val list = newState.requireT().typeList
                mAdapter.setNewInstance(list)
            }
        })
        // This starts the first load, and it runs only after the observer above is registered.
        mViewModel.queryInfo()
        //收到奖励消息时刷新任务数据
        MessageProcessor.registerEventProcessor(this,object : MessageProcessor.CommonAwardProcessor {
            override fun process(data: AwardDetail) {
                mViewModel.queryInfo(QueryType.REFRESH)
            }

        })
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showSuccess()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showBtn = true, btnClick = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The retry uses INIT rather than REFRESH, so the loading indicator is
                        // shown again while it reloads.
                        mViewModel.queryInfo(QueryType.INIT)
                    }
                })
            }
        }

    }
}
