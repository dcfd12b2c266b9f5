/*
 * Subclasses the VIP center for the PA package and overrides only the pay-result subscriber, which
 * hands each event straight to the parent handler.
 */
package com.veldalin.jiuliao.core.ui.vip

import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * PA 包的会员中心（路由 /core/activity/VipCenterActivity 在 PA 包指向这里）
 */
class A1PAVipCenterActivity : VipCenterActivity() {

    /**
     * Keeps the main-thread subscription declared on this class's own method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun receivePayResult(result: PayResultEvent) {
        super.receivePayResult(result)
    }
}
