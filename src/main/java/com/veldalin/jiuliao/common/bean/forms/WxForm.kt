/*
 * A serializable data class holding one wechat string, empty by default.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class WxForm(
    var wechat: String = ""
) : Serializable
