package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 提现记录
 * @param orderNo 提现单号，也是下一页的游标
 * @param money 提现金额（元）
 * @param statusDesc 状态说明
 */
class WithdrawRecord(
        var orderNo: Long = 0,
        var money: String = "",
        var statusDesc: String = ""
) : Serializable
