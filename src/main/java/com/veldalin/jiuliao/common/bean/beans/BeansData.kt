package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 九料豆信息
 */
data class BeansData(
        /**
         * 账户剩余豆数
         */
        var beans: Long = 0
) : Serializable
