package com.veldalin.jiuliao.common.bean.forms

/**
 * 带排序类型的家族分页form
 */
class FamilyOffsetOrderForm(var familyId: Long, var offset: Int, var orderType: String)
