/*
 * Holds three optional picture strings and a selected flag.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PicBean(
        var B: String? = null
        , var S: String? = null
        ,var O:String? = null
        ,var selected: Boolean = false
)
