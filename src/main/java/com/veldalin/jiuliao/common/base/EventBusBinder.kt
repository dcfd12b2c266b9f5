/*
 * Pairs each EventBus registration with an unregistration at ON_DESTROY of the same lifecycle.
 * greenrobot's register throws when the owner has no @Subscribe method, so only such owners should
 * pass true.
 */
package com.veldalin.jiuliao.common.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * 在 onCreate 中调用：register 为 true 时注册 EventBus，这次的生命周期销毁时注销
 * （Fragment 移除后再添加会换新的 lifecycle，所以每次 onCreate 都要重新绑定）
 */
internal fun LifecycleOwner.bindEventBus(register: Boolean) {
    if (!register) {
        return
    }
    EventBus.getDefault().register(this)
    lifecycle.addObserver(LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            EventBus.getDefault().unregister(source)
        }
    })
}
