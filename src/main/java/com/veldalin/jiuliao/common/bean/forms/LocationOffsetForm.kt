package com.veldalin.jiuliao.common.bean.forms

/**
 * 按定位分页：offset 为已加载的条数，未定位时各项为 null
 */
class LocationOffsetForm(
        var offset: Int = 0,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null
)
