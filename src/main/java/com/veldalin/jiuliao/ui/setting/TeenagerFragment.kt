/*
 * Shows the teen-mode status page. The "isOpen" flag, set through newInstance, decides whether the
 * page shows the closed or opened state. The opened state changes the title, the button text and
 * style, and hides the back arrow. Clicks post command strings to the activity-scoped
 * TeenagerViewModel, which the host activity turns into navigation.
 */
package com.veldalin.jiuliao.ui.setting

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import kotlinx.android.synthetic.main.frag_teenager.*

class TeenagerFragment : BaseFragment() {

    // This view model is scoped to the host activity, so it outlives the replacements of this
    // fragment within the container.
    private val mMainViewModel by activityViewModels<TeenagerViewModel>()
    private var isOpen: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.frag_teenager
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        (iv_back.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(activity)
        tv_title.setBoldPercent()
        // Missing arguments or a missing key fall back to false, which shows the closed state.
        isOpen = arguments?.getBoolean("isOpen", false)  ?: false
        if(isOpen){
            tv_title.text = "青少年模式已开启"
            btn.text = "关闭青少年模式"
            btn.setBackgroundResource(R.drawable.bg_shape_teenager_02)
            btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_main))
            iv_back.inVisible()
        }
        iv_back.onClickNew {
            //退出界面
            mMainViewModel.switchState.value = "Finish"
        }
        btn.onClickNew {
            // When the mode is on, the button leads to the enter-password step. When it is off, it
            // starts setting a new password.
            if (isOpen) {
                mMainViewModel.switchState.value = "GoToPasswordThree"
            } else {
                mMainViewModel.switchState.value = "GoToPassword"
            }
        }
    }



    companion object {
        /**
         * The flag travels in the arguments bundle, so it is still available after the system
         * recreates the fragment.
         */
        fun newInstance(isOpen: Boolean): TeenagerFragment {
            val inviteHomeFragment = TeenagerFragment()
            val bundle = Bundle()
            bundle.putBoolean("isOpen", isOpen)
            inviteHomeFragment.arguments = bundle
            return inviteHomeFragment
        }
    }
}
