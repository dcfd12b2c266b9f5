/*
 * SessionForm subclass with no constructor parameters, so all its payment fields are set after
 * construction.
 */
package com.veldalin.jiuliao.common.bean.forms

class MinePayInfo : SessionForm() {
    var money: Int = 0
    var targetUserId: Long? = null
    var tplId: Int = 0
    var payType: String = "LianAPPWXPay"
    var rechargeEntry: String = ""
}
