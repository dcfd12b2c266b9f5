/*
 * Mirrors network request states onto the home page's state page view. Success shows the content
 * and loading shows the loading view. A network error shows a toast plus an error page whose
 * button retries through RetryClick. A null state or any other state type leaves the page
 * unchanged.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.lifecycle.Observer

import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R

internal class StateObserver(val activity: A1PAHomePageActivity) : Observer<NetState?> {
    override fun onChanged(state: NetState?) {
        if (state != null) {
            when (state.state) {
                NetStateType.SUCCESS -> {
                    activity.findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
                }

                NetStateType.NETWORK_ERROR -> {
                    // The toast appears each time a NETWORK_ERROR state arrives, in addition to
                    // the error page.
                    ToastUtils.show("网络异常")
                    activity.findViewById<StatePageView>(R.id.state_pager_view)
                        .showError(btnClick = RetryClick(owner = this))
                }

                NetStateType.LOADING -> {
                    activity.findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                }

                else -> {

                }
            }
        }
    }
}
