package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

/**
 * 用户编号列表
@param userIds            ArrayList<Long> 用户编号
 */
data class UserIdsBean(
        var userIds: ArrayList<Long> = arrayListOf()
)
