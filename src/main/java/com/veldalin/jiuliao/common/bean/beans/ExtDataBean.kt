package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *  @Description:可拓展的ext
 */
data class ExtDataBean(
        var ruleUrl: String = ""//规则地址
) : Serializable
