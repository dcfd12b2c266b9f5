/*
 * Settings menu that opens one sub-screen per row. The anchor-level extra passed in through
 * newInstance decides whether the anchor-settings row is shown.
 */
package com.veldalin.jiuliao.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.ui.safe.AccountAndSecurityActivity
import kotlinx.android.synthetic.main.act_setting.*
import org.jetbrains.anko.startActivity

/**
 * 设置：账号与安全、隐私、青少年模式；主播（anchorLevel 大于 0）另有主播设置
 */
class SettingActivity : BaseActivity() {

    companion object {
        private const val ANCHOR_LEVEL = "AnchorLevel"

        /**
         * Start the screen through this helper so that the extra key matches the one read in
         * initViews.
         */
        fun newInstance(activity: Activity, anchorLevel: Int) {
            activity.startActivity(Intent(activity, SettingActivity::class.java).putExtra(ANCHOR_LEVEL, anchorLevel))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_setting

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "设置")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra reads as 0, so opening the screen without newInstance hides the row. For
        // example, level 0 or -1 hides it and level 1 keeps it.
        if (intent.getIntExtra(ANCHOR_LEVEL, 0) <= 0) {
            tv_author_setup.hide()
        }
    }

    override fun initEvents(rootView: View) {
        header_page_view.imageViewBack.onClickNew { finish() }
        tv_account_safe.onClickNew { startActivity<AccountAndSecurityActivity>() }
        tv_privacy.onClickNew { startActivity<PrivacyActivity>() }
        tv_teenager.onClickNew { startActivity<TeenagerActivity>() }
        tv_author_setup.onClickNew { startActivity<MyAuthorSetupActivity>() }
    }
}
