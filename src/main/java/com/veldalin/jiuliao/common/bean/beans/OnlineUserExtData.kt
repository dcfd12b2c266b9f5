/*
 * Holds the online count, which is zero by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class OnlineUserExtData(var onlineNum: Int = 0)
