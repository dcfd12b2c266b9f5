package com.veldalin.jiuliao.common.bean.beans

/**
 * 提现申请返回
 */
data class ApplyWithdrawResult(
        /**
         * 提现金额
         */
        var cash: String = "",
        /**
         * 提示消息
         */
        var msg: String = ""
)
