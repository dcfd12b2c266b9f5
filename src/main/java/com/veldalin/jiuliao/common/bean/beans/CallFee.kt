/*
 * Gives a call fee option with an optional note as a picker item label.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData

data class CallFee(var fee:String="", var desc:String=""): IPickerViewData {
    override fun getPickerViewText(): String {
        // Fee "5" with desc "new" gives "5金币(new)"; an empty desc drops the parentheses.
        if (desc.length>0){
            return "${fee}金币(${desc})"
        }else{
            return "${fee}金币"
        }
    }
}
