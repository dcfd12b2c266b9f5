/*
 * Drives a password screen that serves three steps of a youth-mode flow, picked by the "state"
 * argument: setting a password, confirming it, and entering it to turn the mode off. Steps share
 * an activity-scoped TeenagerViewModel. The set step stores the typed password there, and the
 * confirm step compares against that stored value. The exit step compares against the copy kept in
 * preferences. Navigation is signalled by writing strings such as "Back" or "GoToTeenager" to
 * switchState for whoever observes it.
 */
package com.veldalin.jiuliao.ui.setting

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.android.synthetic.main.frag_teenager_password.*

class TeenagerPasswordFragment : BaseFragment() {
    companion object {
        /**
         * Expects "setPw", "confirmPw" or "enterPw". Any other value keeps the layout's texts, and
         * the button then does nothing.
         */
        fun newInstance(state: String) = TeenagerPasswordFragment().apply {
            arguments = Bundle().apply {
                putString("state", state)
            }
        }
    }

    // Activity scope lets the set and confirm fragments see the same password value.
    private val mMainViewModel by activityViewModels<TeenagerViewModel>()

    override fun getLayoutId() = R.layout.frag_teenager_password

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Pushes the back arrow down by the status bar height so it is not drawn under it.
        val params = iv_back.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(activity)
        val state =
            arguments?.getString("state") ?: "setPw"
        tv_title.setBoldPercent()
        when (state) {
            "setPw" -> {
                tv_title.text = "设置独立密码"
                tv_sub_title.text = "开启青少年模式需要独立密码"
                btn.text = "下一步"
            }
            "confirmPw" -> {
                tv_title.text = "确认密码"
                tv_sub_title.text = "请再次输入你刚才的密码"
                btn.text = "确定"
            }
            "enterPw" -> {
                tv_title.text = "请输入密码"
                tv_sub_title.text = "输入密码确认关闭青少年模式"
                btn.text = "确认关闭"
            }
        }
        iv_back.onClickNew {
            mMainViewModel.switchState.value = "Back"
        }
        password_view.requestFocus()
        password_view.setCursorColor(GlobalUtils.getColor(R.color.app_main))
        ScreenUtils.showSoftInput(password_view)
        btn.onClickNew {
            // Input shorter than four characters is ignored silently, with no message.
            if (password_view.text.toString().length >= 4) {
                if (state == "setPw") {//设置密码
                    mMainViewModel.password.value = password_view.text.toString()
                    mMainViewModel.switchState.value = "GoToPasswordTwo"
                } else if (state == "confirmPw") {//二次输入确认然后开启模式
                    val pw = password_view.text.toString()
                    // On a mismatch the first entry stays in the view model, so the user can retry
                    // confirming.
                    if (pw == mMainViewModel.password.value) {
                        mMainViewModel.switchState.value = "GoToTeenager"
                        // Saving the password here is what lets the enterPw step check it later.
                        SPUtils.commitString("TeenagerPw", pw)
                        ToastUtils.show("青少年模式开启成功")
                    } else {
                        ToastUtils.show("输入密码不一致")
                    }
                } else if (state == "enterPw") {//输入密码关闭
                    val pw = password_view.text.toString()
                    if (pw == SPUtils.getString("TeenagerPw", "")) {
                        // Removing the saved password turns the mode off, then the whole activity
                        // closes.
                        SPUtils.remove("TeenagerPw")
                        activity?.finish()
                    } else {
                        ToastUtils.show("密码错误")
                    }
                }
            }
        }
    }
}
