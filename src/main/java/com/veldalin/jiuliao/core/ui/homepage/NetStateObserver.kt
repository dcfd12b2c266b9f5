/*
 * Maps each network state update onto the home page's state pager view. Success shows the content
 * and loading shows the loading page. A network error shows a toast and an error page whose button
 * retries the request.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R

/**
 * 网络情况
 */
internal class NetStateObserver(private val activity: HomePageActivity):Observer<NetState>{
    override fun onChanged(state: NetState?) {
        if (state != null) {
            // A null state, or any other state type, leaves the page as it is.
            when (state.state) {
                NetStateType.SUCCESS -> activity.findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
                NetStateType.NETWORK_ERROR -> {
                    ToastUtils.show("网络异常")
                    activity.findViewById<StatePageView>(R.id.state_pager_view)
                        .showError(btnClick = {
                            activity.mHomePageViewModel.homeInfo()
                        })
                }
                NetStateType.LOADING -> activity.findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                else -> {
                }
            }
        }
    }
}
