package com.veldalin.jiuliao.common.bean.beans

/**
 * 用户编号
@param userId            String 用户编号
 */
data class UserIdBean(
        var userId: String = ""
)
