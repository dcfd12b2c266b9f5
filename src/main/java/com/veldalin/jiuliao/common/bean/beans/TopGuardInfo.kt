/*
 * Holds user id, nickname, head picture; defaults zero or empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class TopGuardInfo(var userId: Long = 0,
                        var nickname: String = "",
                        var headPic: String = "")
