package com.veldalin.jiuliao.common.bean.beans

/**
 * CreateFamilyCondition : com.veldalin.jiuliao.common.bean.beans
 */
data class CreateFamilyCondition(
    var complete: Boolean = false,//是否完成
    var desc: String = "",//条件描述
    var touchText: String = "",
    var touchType: String = "",
    var touchValue: String = ""
)
