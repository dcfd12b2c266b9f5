/*
 * Click handler that logs the user out through LoginManager and reports the result on the
 * TestActivity it holds.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import android.widget.Button
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.support.LoginManager

internal class LogoutClick(private val activity: TestActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // The success callback logs the current thread and relabels the tv_clear_session button,
        // while the failure callback only logs.
        LoginManager.doLoginOut({
            activity.logger.info("退出登录成功 ${Thread.currentThread()}")
            activity.findViewById<Button>(R.id.tv_clear_session)
                    .text = "退出登录成功"

        }, {
            activity.logger.info("退出登录失败了 ${Thread.currentThread()}")
        })
    }
}
