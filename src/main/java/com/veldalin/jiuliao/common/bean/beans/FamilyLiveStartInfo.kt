package com.veldalin.jiuliao.common.bean.beans

/**
 *@描述    开播的信息
 */
data class FamilyLiveStartInfo(
    var authToken: String = "",
    var familyId: Long = 0,
    var showTitle: String = "",
    var userId: Long = 0
)
