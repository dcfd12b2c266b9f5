package com.veldalin.jiuliao.common.bean.forms

/**
 * 创建家族
 */
class FamilyCreateApplyForm(
        var familyName: String? = null,
        var familyDesc: String? = null,
        var coverPic: String? = null,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null,
        var cityId: Int? = null
)
