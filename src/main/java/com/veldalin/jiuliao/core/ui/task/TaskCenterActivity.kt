/*
 * Shows the task center screen by wiring the header's back button and title, then putting one
 * TaskCenterFragment into the fragment container. switchToTab hands the requested tab to that same
 * fragment instance.
 */
package com.veldalin.jiuliao.core.ui.task

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R

/**
 * 任务中心
 */
class TaskCenterActivity : BaseActivity() {

    private var userTab: String? = null

    override fun getLayoutId(): Int = R.layout.activity_task_center

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.header_page_view).imageViewBack.onClickNew {
            onBackPressed()
        }

        findViewById<HeaderPageView>(R.id.header_page_view).textTitle.text = "任务中心"
    }

    private val mTaskViewModel:TaskCenterViewModel by viewModels()

    /**
     * Lazy, so the instance committed in initViews is the same one that switchToTab later reaches.
     */
    private val welfareFragment: TaskCenterFragment by lazy { TaskCenterFragment.newInstance() }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction().run {
            // Using replace keeps this fragment as the container's only content, not one stacked
            // on earlier ones.
            replace(R.id.fragment_container, welfareFragment)
            commit()
        }
    }

    fun switchToTab(tab:String){
        welfareFragment.switchToTab(tab)
    }

}
