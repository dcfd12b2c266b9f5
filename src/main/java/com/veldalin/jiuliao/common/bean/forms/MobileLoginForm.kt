/*
 * Mobile number and code default to empty strings; the program ID and the device ID are optional.
 */
package com.veldalin.jiuliao.common.bean.forms

class MobileLoginForm(
        var mobile: String = "",
        var code: String = "",
        var programId: Long? = null,//点击来源,通用参数
        var shuMeiDeviceId: String? = null //数美
)
