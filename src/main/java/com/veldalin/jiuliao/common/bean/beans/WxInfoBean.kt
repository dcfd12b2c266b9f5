/*
 * Serializable holder of one string, wxNum, which defaults to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class WxInfoBean(
    var wxNum: String = ""
) : Serializable
