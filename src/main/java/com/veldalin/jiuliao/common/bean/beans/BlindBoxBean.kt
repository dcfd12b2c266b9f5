/*
 * Holds one blind-box gift's name, price, id, product type and whether it comes from the bag; it
 * is Serializable and every field has a default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Because every constructor parameter has a default, `BlindBoxBean()` with no arguments is valid.
 */
class BlindBoxBean(var giftName:String="",var giftPrice:Long=0,var giftId:Long=0,
                   var fromBag:Boolean=false,var prodType:String="") : Serializable {
}
