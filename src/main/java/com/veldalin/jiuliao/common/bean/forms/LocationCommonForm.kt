package com.veldalin.jiuliao.common.bean.forms

/**
 * 当前定位，未定位时各项为 null
 */
class LocationCommonForm(
        var latitude: Double? = null,
        var longitude: Double? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null
)
