/*
 * Holds one VIP plan template as a mutable data class, with every field defaulting to empty, zero
 * or false.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Amount fields mix types: money and originalMoney are Int, while dayMoney, discount and sendMoney
 * are String.
 */
data class VipTpl(
    var dayMoney:String = "",
    var days:Int = 0,
    var discount:String = "",
    var money:Int = 0,
    var originalMoney:Int = 0,
    var tips:String = "",
    var tplId:Int = 0,
    var tplName:String = "",
    var selected:Boolean = false,
    var leftTag:String="",
    var sendMoney:String = ""
)
