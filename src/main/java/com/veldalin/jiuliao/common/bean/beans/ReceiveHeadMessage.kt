/*
 * Data holder pairing header strings, each defaulting empty, with a mutable list of child entries.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ReceiveHeadMessage(
    var iconUrl: String = "",
    var receiveMessages: MutableList<ReceiveMessageChild> = mutableListOf(),
    var title: String = "",
    var underPic: String = "",
    var touchType: String = "",
    var touchValue: String = ""
)
