package com.veldalin.jiuliao.common.bean.beans

/**
 * 阿里授权登录参数
 */
data class AliAuthInfo(var authInfo: String = "")
