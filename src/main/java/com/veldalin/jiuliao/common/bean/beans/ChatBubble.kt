/*
 * Holds chat-bubble styling as strings that all default to empty; Serializable so a bubble can be
 * passed whole.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *
 * @description:气泡设置
 **/
data class ChatBubble(
    var bg: String = "",
    var textColor: String = "",
    var atColor: String = "",
    var iconType: String = "",
    var dynamicUrl: String = ""
) : Serializable {
    /**
     * Leaves out atColor and iconType, so bubbles differing only there print the same.
     */
    override fun toString(): String {
        return "ChatBubble(bg='$bg', textColor='$textColor', dynamicUrl='$dynamicUrl')"
    }
}
