/*
 * Serializable marriage-status entry that a pickerview wheel can list through IPickerViewData.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class MarriageStatus(
        /** 婚恋状态描述  */
        var marriageContent: String = "",
        /** 婚恋状态码  */
        var marriageCode: String = ""
) :Serializable,IPickerViewData{
    /**
     * Picker rows show marriageContent, while marriageCode is left for callers to read.
     */
    override fun getPickerViewText(): String {
        return marriageContent
    }
}
