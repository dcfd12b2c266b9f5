package com.veldalin.jiuliao.common.bean.forms

/**
 * 家族上麦,下麦
 */
class FamilyMicForm(
        var familyId: Long,//家族id
        var micNo: Int? = null,//麦位号
        var onType: String?=null//上麦类型
)
