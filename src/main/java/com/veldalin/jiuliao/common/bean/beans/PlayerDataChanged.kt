/*
 * Serializable data class carrying one count, danmuCardNum, which defaults to zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class PlayerDataChanged(
        var danmuCardNum: Int = 0
) : Serializable
