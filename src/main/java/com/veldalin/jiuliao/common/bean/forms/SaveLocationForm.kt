package com.veldalin.jiuliao.common.bean.forms

/**
 * 上报定位
 * @param region 区县
 */
class SaveLocationForm(
        var lat: String? = null,
        var lon: String? = null,
        var city: String? = null,
        var province: String? = null,
        var region: String? = null
)
