package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 上月天赐豪门展示单条数据
 * @property month Int	统计月份
 * @property userList MutableList<FamousUser>, 用户列表
 * @constructor
 */
data class SingleFamousMonth(
        var month: Int = 0,
        var userList: MutableList<FamousUser> = mutableListOf()
): Serializable
