package com.veldalin.jiuliao.common.constant

//true/false
object BooleanType {
    //true
    const val TRUE: String = "True"
    //false
    const val FALSE: String = "False"
}
