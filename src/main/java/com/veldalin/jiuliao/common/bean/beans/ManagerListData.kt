package com.veldalin.jiuliao.common.bean.beans

/**
 * 管理员列表数据
 */

data class ManagerListData(
        var manageList: List<UserTagBean> = arrayListOf(),
        var tagList: List<ManagerTagTabBean> = listOf()
)
