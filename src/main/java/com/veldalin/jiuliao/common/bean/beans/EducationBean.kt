/*
 * Serializable education entry that can be listed in a picker.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class EducationBean(
    var educationCode: String = "",
    var educationText: String = ""
) : Serializable, IPickerViewData {
    /**
     * Picker rows show educationText, so the row is blank when it is left at its default.
     */
    override fun getPickerViewText(): String {
        return educationText
    }

}
