/*
 * Converts a Rong IM message into the app's ChatParseMessage and can replace its UUID.
 */
package com.veldalin.jiuliao.common.suger

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import io.rong.imlib.model.Message

/**
 * 融云消息转换成业务消息；传入 uuid 时沿用发送前那条消息的标识
 */
fun Message.parseMsg(uuid: String? = null): ChatParseMessage = RongMessageUtils.msg2BusinessMsg(this).apply {
    // A null uuid keeps whatever the converter set.
    if (uuid != null) {
        mUUID = uuid
    }
}
