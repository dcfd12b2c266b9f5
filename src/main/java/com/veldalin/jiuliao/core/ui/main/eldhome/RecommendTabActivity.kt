/*
 * Hosts the recommend page in fl_recommend_container under a "视频交友" header whose back arrow
 * finishes the activity.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.os.Bundle
import android.view.View
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_recommend_tab.*

/**
 * 视频交友（VideoDating 触点），路由 /core/activity/RecommendTabActivity：推荐页 RecommendTabFragment
 */
class RecommendTabActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_recommend_tab

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "视频交友")
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Only on a fresh start: after recreation the FragmentManager restores the earlier
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_recommend_container, RecommendTabFragmentFactory()).commit()
        }
    }
}
