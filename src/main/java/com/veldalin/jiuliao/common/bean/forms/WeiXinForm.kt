/*
 * Holds a required code; the app and device IDs default to empty strings.
 */
package com.veldalin.jiuliao.common.bean.forms

class WeiXinForm(
    var code: String,
    var appId: String = "",
    //数美所用到的设备ID
    var shuMeiDeviceId: String = ""
) {
}
