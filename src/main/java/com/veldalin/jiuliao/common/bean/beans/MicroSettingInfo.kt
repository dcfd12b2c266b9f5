package com.veldalin.jiuliao.common.bean.beans

/**
 * 功能描述——描述: 连麦设置信息、主要是连麦规则url、
 */
data class MicroSettingInfo(
    var micRuleUrl : String = ""//连麦规则html5 页面url
)
