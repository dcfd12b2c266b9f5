/*
 * Pairs a login token with shuMeiDeviceId; both are non-null strings that default to empty.
 */
package com.veldalin.jiuliao.common.bean.forms

class MobileQuickForm(
        var loginToken: String = "",
        var shuMeiDeviceId: String = ""
)
