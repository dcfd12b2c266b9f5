package com.veldalin.jiuliao.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 网络状态
 */
object NetUtils {

    fun isNetworkConnected(): Boolean {
        val manager = CommonInit.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun isNetConnected(): Boolean = isNetworkConnected()
}
