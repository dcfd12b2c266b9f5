/*
 * Holds a remind count and its description, defaulting to zero and empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyManagerRemind(var remindNum:Int = 0,var desc:String = "") {
}
