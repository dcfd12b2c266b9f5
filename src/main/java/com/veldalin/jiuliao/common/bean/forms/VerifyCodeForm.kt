package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 微信绑定
 */
data class VerifyCodeForm(
    var authToken: String = "",
    var code: String = ""
):Serializable{
}
