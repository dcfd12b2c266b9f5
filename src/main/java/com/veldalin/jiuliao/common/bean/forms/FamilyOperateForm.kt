package com.veldalin.jiuliao.common.bean.forms

/**
 * 家族成员操作的form
 */
class FamilyOperateForm(
    var familyId: Long,
    var targetUserId: Long,
    var operationType: String,
    var operationTime: String? = null//操作时长，可为null
)
