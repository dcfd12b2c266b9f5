package com.veldalin.jiuliao.common.bean.forms

/**
 * 多个成员的管理
 */
class FamilyOperateForm2(
    var familyId: Long,
    var targetUserIdList: List<Long>
)
