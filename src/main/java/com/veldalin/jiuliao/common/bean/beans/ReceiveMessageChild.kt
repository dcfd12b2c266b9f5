/*
 * Data holder for a child entry's award, headPic and nickname, each defaulting empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ReceiveMessageChild(
    var award: String = "",
    var headPic: String = "",
    var nickname: String = ""
)
