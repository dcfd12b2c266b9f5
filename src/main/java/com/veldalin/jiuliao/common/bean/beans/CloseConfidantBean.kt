/*
 * Holds one serializable user entry; score and userId are Long, the other fields are String, and
 * all have defaults.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CloseConfidantBean(
        //头像地址
        var headPic: String = "",
        //昵称
        var nickname: String = "",
        //喜爱分
        var score: Long = 0L,
        //用户id
        var userId: Long = 0L
) : Serializable
