package com.veldalin.jiuliao.common.bean.forms

/**
 * 申请创建家族，带上当前定位
 */
class FamilyApplyForm(var latitude: Double? = null, var longitude: Double? = null)
