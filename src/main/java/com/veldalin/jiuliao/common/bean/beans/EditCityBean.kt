/*
 * Holds one city record with province, country, coordinates as strings and sort numbers; it can be
 * serialized and shown in a picker by its city name.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class EditCityBean(
        /** 市  */
        var city: String = "",
        /** 占位号  */
        var cityId: Int = 0,
        /** 城市排序  */
        var cityOrderNum: Int = 0,
        /** 城市拼音  */
        var cityPinyin: String = "",
        /** 城市类型  */
        var cityType: String = "",
        /** 国家  */
        var country: String = "",
        /** 纬度  */
        var lat: String = "",
        /** 经度  */
        var lng: String = "",
        /** 省  */
        var province: String = "",
        /** 省份排序  */
        var provinceOrderNum: Int = 0
) : Serializable, IPickerViewData {
    /**
     * The picker label is the city field alone, so entries with the same city name in different
     * provinces look the same.
     */
    override fun getPickerViewText(): String {
        return city
    }
}
