/*
 * Holds a call type and friend id, plus an optional network call price type.
 */
package com.veldalin.jiuliao.common.bean.forms

class CallPriceForm constructor(
    var callType: String,//通话类型
    var friendId: Long,
    var netCallPriceType: String? = null//网络通话类型
) {
}
