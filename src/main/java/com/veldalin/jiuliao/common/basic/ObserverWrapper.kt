package com.veldalin.jiuliao.common.basic

import androidx.lifecycle.Observer

/**
 * 分开处理成功与出错的 Observer：收到 ERROR 或 NETWORK_ERROR 的 NetState 时走 error，其余走 success
 */
abstract class ObserverWrapper<T> : Observer<T> {

    override fun onChanged(t: T) {
        if (t is NetState && (t.state == NetStateType.ERROR || t.state == NetStateType.NETWORK_ERROR)) {
            error(t)
        } else {
            success(t)
        }
    }

    open fun success(resp: T) {
    }

    open fun error(t: NetState) {
    }
}
