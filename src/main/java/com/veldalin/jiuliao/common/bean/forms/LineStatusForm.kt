package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 在线状态改变的表单
 */
class LineStatusForm(
        var onlineStatus: String =""
) : Serializable
