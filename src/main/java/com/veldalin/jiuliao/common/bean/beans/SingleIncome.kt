/*
 * Income option for a picker wheel, which shows incomeText as each row's label.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

/**
 * 收入选项
 */
data class SingleIncome(var incomeCode: String = "", var incomeText: String = "") : IPickerViewData, Serializable {
    /**
     * Returns incomeText, so an empty text gives a blank row.
     */
    override fun getPickerViewText(): String {
        return incomeText
    }
}
