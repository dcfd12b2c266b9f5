/*
 * Serializable profession category that carries its own profession list, and that a picker lists
 * by its display text.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

//职业类型配置
data class SingleProfessionConfig(
        var professionType: String = "",
        var professionTypeText: String = "",
        var professionList: MutableList<SingleProfession> = mutableListOf()) : Serializable, IPickerViewData {
    /**
     * Shows the text, not the type code.
     */
    override fun getPickerViewText(): String {
        return professionTypeText
    }

}
