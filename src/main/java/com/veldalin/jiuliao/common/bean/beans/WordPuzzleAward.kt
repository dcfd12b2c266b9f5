/*
 * Serializable award holder whose fields all default to empty strings or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class WordPuzzleAward(
    var riddleAwardPic: String = "",
    var riddleAwardCount: Int = 0,
    var riddleAwardWord:String = "",
    var riddleAwardName:String = ""
): Serializable
