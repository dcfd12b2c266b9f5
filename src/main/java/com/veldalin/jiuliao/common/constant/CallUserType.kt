package com.veldalin.jiuliao.common.constant

//分为主叫和被叫
object CallUserType {
    //主叫
    const val CALLING: String = "CALLING"
    //被叫
    const val CALLED: String = "CALLED"
}
