/*
 * Shows a titled page whose state view is set to empty at creation; it loads nothing.
 */
package com.veldalin.jiuliao.core.ui.marriage

import android.os.Bundle
import android.view.View
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R

/**
 * 缘分测算记录（服务接口里没有记录的查询：只显示空页）
 */
class FateCalcHistoryActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_fate_calc_history

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.header_page_view).run {
            textTitle.text = "测算记录"
            imageViewBack.onClickNew { finish() }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Runs on every creation, so the page always shows "暂无测算记录".
        findViewById<StatePageView>(R.id.state_pager_view).showEmpty(emptyTxt = "暂无测算记录")
    }
}
