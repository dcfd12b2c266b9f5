/*
 * Uses two view models. PhoneNumLoginViewModel sends the SMS code and reports through tickState,
 * and PhoneNumBindViewModel binds the number and reports through bindSuccess. Both buttons read
 * the inputs afresh and check the phone format before they call a view model.
 */
package com.veldalin.jiuliao.ui.login

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.VerificationUtils
import com.veldalin.jiuliao.viewmodel.PhoneNumBindViewModel
import com.veldalin.jiuliao.viewmodel.PhoneNumLoginViewModel
import kotlinx.android.synthetic.main.activity_phone_num_bind.*

/**
 * 绑定手机号，路由 /app/activity/PhoneNumBindActivity：手机号、短信验证码（与登录同一发送接口），绑定成功后关闭页面
 */
class PhoneNumBindActivity : BaseActivity() {

    // Reuses the login screen's code-sending logic. It is scoped to this activity, so its state is
    // kept apart from the login page.
    private val mPhoneNumLoginViewModel: PhoneNumLoginViewModel by viewModels()
    private val mViewModel: PhoneNumBindViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_phone_num_bind

    override fun setHeader() {
        header_page.initHeaderView(titleTxt = "绑定手机号")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mPhoneNumLoginViewModel.tickState.observe(this, Observer {
            if (it == true) {
                ToastUtils.show(R.string.send_code_success)
                tv_send_code.text = "重新发送"
                // Reset to null after handling, so the toast and label change happen once per send
                // and do not repeat when the observer attaches again, for example after a
                // rotation.
                mPhoneNumLoginViewModel.tickState.value = null
            }
        })
        mViewModel.bindSuccess.observe(this, Observer {
            if (it == true) {
                ToastUtils.show("绑定成功")
                finish()
            }
        })
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        tv_send_code.onClickNew {
            val phoneNum = et_phone.text.toString().trim()
            if (!VerificationUtils.matcherPhoneNum(phoneNum)) {
                ToastUtils.show(R.string.phone_error)
                return@onClickNew
            }
            mPhoneNumLoginViewModel.startGetValidCode(phoneNum)
        }
        tv_bind.onClickNew {
            val phoneNum = et_phone.text.toString().trim()
            val code = et_code.text.toString().trim()
            // The number is checked again here because it may have been edited after the code was
            // sent; the code only has to be non-empty.
            if (!VerificationUtils.matcherPhoneNum(phoneNum)) {
                ToastUtils.show(R.string.phone_error)
                return@onClickNew
            }
            if (code.isEmpty()) {
                ToastUtils.show("请输入验证码")
                return@onClickNew
            }
            mViewModel.bindPhone(phoneNum, code)
        }
    }
}
