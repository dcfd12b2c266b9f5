/*
 * Holds the cover and tag reminder flags, plus a list of picture strings.
 */
package com.veldalin.jiuliao.common.bean.beans

data class HomeRemind(
        var coverRemind:Boolean=false,
        var picList:List<String> = listOf(),
        var tagRemind:Boolean =false
)
