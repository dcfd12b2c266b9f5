/*
 * Pairs a picture string with a real-person avatar flag, defaulting empty and false.
 */
package com.veldalin.jiuliao.common.bean.beans

data class DynamicPicBean(
        var pic: String = "",
        var headRealPeople: Boolean = false   //是否头像真人认证
)
