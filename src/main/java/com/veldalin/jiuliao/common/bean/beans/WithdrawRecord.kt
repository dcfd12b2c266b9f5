package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 提现记录
 */
class WithdrawRecord : Serializable
