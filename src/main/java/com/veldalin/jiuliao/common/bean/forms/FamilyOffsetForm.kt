package com.veldalin.jiuliao.common.bean.forms

/**
 * 可切换分页的form
 */
class FamilyOffsetForm(
    var familyId: Long,
    var offset: Int
)
