/*
 * Serializable profession entry, a code and a name, that a picker view can list.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class SingleProfession(
        var professionId: Int = 0,//职业code
        var professionName: String = ""//职业名称
) : Serializable, IPickerViewData {
    /**
     * Picker rows show only the name.
     */
    override fun getPickerViewText(): String {
        return professionName
    }
}
