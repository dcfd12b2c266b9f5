package com.veldalin.jiuliao.common.bean.events

/**
 *  提现成功后的通知事件
 *
 */
class WithdrawSuccessEvent(val cash:String)
