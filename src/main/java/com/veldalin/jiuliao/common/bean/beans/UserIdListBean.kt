package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户编号列表
 */
class UserIdListBean(
        var userIds: MutableList<Long> = arrayListOf()
) : Serializable {
}
