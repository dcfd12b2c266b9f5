package com.veldalin.jiuliao.common.bean.beans

/**
 * 随机可用familyId
 */
data class FamilyRandomIdBean(
    var familyId: Long = 0L
)
