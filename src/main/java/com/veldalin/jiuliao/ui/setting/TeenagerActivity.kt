/*
 * Hosts one container whose screen swaps between the teen-mode status page and several
 * password-entry pages. A stored "TeenagerPw" value picks the first page. After that, every screen
 * change is driven by command strings that fragments post to the view model's switchState, which
 * this activity observes. Password pages are pushed onto the back stack. While a password is
 * stored, the system back button does nothing on the status page.
 */
package com.veldalin.jiuliao.ui.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil

/**
 * 青少年模式
 *
 */
class TeenagerActivity : BaseVMActivity<TeenagerViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.act_teenager
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        // A non-empty stored password is treated as the mode being on, so the first page shows the
        // opened state.
        val fragment = if (SPUtils.getString("TeenagerPw", "").isNotEmpty()) {
            TeenagerFragment.newInstance(true)
        } else {
            TeenagerFragment.newInstance(false)
        }
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment and a second add would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit()


        // Each command string maps to one navigation step, and any unrecognised string is ignored.
        mViewModel.switchState.observe(this, Observer {
            if (it != null) {
                // Cleared once handled, so a recreated activity doesn't replay the last step.
                mViewModel.switchState.value = null
                when (it) {
                    "Finish" -> {
                        this@TeenagerActivity.finish()
                    }
                    "Back" -> {
                        supportFragmentManager.popBackStack()
                    }
                    "GoToPassword" -> {
                        val settingFragment = TeenagerPasswordFragment.newInstance("setPw")
                        // Pushing with addToBackStack lets a later "Back" command or the system
                        // back button return to the page underneath.
                        supportFragmentManager.beginTransaction().replace(R.id.fl_container, settingFragment).addToBackStack(null).commit()
                    }
                    "GoToPasswordTwo" -> {
                        val fragmentTwo = TeenagerPasswordFragment.newInstance("confirmPw")
                        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragmentTwo).addToBackStack(null).commit()
                    }
                    "GoToPasswordThree" -> {
                        val fragmentThree = TeenagerPasswordFragment.newInstance("enterPw")
                        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragmentThree).addToBackStack(null).commit()

                    }
                    "GoToTeenager" -> {
                        // This pushes a fresh opened-state page on top of the current stack rather
                        // than clearing the password pages beneath it.
                        val fragment = TeenagerFragment.newInstance(true)
                        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack(null).commit()
                    }

                }
            }
        })
    }

    /**
     * Load states reported by the base class are ignored here.
     */
    override fun showLoadState(state: NetState) {

    }

    override fun onBackPressed() {
        // On the status page the back press is swallowed whenever a password is stored, so the
        // user cannot leave that way while the mode is on.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) is TeenagerFragment) {
            if (SPUtils.getString("TeenagerPw", "").isEmpty()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }

    }
}
