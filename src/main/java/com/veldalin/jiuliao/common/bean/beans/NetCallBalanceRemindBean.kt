package com.veldalin.jiuliao.common.bean.beans

/**
 * 通话中余额不足的提醒
 */
class NetCallBalanceRemindBean
