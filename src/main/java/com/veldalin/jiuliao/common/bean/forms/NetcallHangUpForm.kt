package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 网络电话挂断的表单
 */
class NetcallHangUpForm(
        var callId: Long = 0,
        var duration: Long = 0
) : Serializable
