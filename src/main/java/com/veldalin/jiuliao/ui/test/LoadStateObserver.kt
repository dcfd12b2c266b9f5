/*
 * LiveData observer that prints each NetState change, null included, to standard output.
 */
package com.veldalin.jiuliao.ui.test

import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.basic.NetState

object LoadStateObserver : Observer<NetState?> {
    override fun onChanged(t: NetState?) {
        println("我请求状态信息：=$t")
    }
}
