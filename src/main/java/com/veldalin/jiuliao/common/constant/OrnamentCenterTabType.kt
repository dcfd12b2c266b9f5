/*
 * String codes for ornament center tabs: head frame, car, medal and chat bubble.
 */
package com.veldalin.jiuliao.common.constant

object OrnamentCenterTabType {
    const val HEAD_FRAME = "HeadFrame"//头像框
    const val CAR = "Car"//座驾
    const val MEDAL = "Medal"//勋章
    const val CHAT_BUBBLE = "ChatBubble"//聊天气泡
}
