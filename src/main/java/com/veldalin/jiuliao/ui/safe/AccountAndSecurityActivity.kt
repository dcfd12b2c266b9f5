/*
 * Account-and-security screen that sends its two rows to the phone-binding page and the
 * account-destroy page; it loads no data and keeps no state.
 */
package com.veldalin.jiuliao.ui.safe

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.onClickNew
import kotlinx.android.synthetic.main.act_account_safe.*
import org.jetbrains.anko.startActivity

/**
 * 账号与安全：绑定手机、注销账号
 */
class AccountAndSecurityActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_account_safe

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "账号与安全")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initEvents(rootView: View) {
        header_page_view.imageViewBack.onClickNew { finish() }
        tv_bind_phone.onClickNew {
            // The binding page is reached by route path rather than by class, with TYPE set to 3;
            // passing this activity to navigation makes it the launching context.
            ARouter.getInstance().build("/app/activity/PhoneNumBindActivity").withInt(IntentParamKey.TYPE.name, 3).navigation(this)
        }
        tv_destroy_account.onClickNew { startActivity<DestroyAccountActivity>() }
    }
}
