package com.veldalin.jiuliao.common.bean.forms

/**
 * 家族id请求form
 */
class FamilyIdForm(var familyId: Long)
