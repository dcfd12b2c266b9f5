package com.veldalin.jiuliao.common.bean.forms

/**
 * 首页附近/推荐列表的分页查询，定位可为空
 * @param hasPosition 是否有定位 "True"/"False"
 */
class NearbyForm(
        var offset: Int = 0,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null,
        var hasPosition: String? = null
)
