/*
 * Chat-room command message for the RongCloud IM library, stored on the wire as UTF-8 JSON with
 * type, data and an optional extra. The ByteArray constructor reads back what encode writes:
 * missing type or data decode to empty strings, and extra stays null unless the key is present,
 * since putOpt leaves out a null extra.
 */
package com.veldalin.jiuliao.common.bean.message

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * 直播间的指令消息
 * @property type 指令名，Tips 或 EventMessageType 中的一个
 * @property data 指令内容，BaseData 数组的 json
 * @property extra 发送人信息的 json
 */
@MessageTag(value = "App:ChatRoomCommand", flag = 3)
class ChatRoomCommandMessage(
    var type: String = "",
    var data: String = "",
    var extra: String? = null
) : MessageContent() {

    constructor(bytes: ByteArray) : this() {
        val json = JSONObject(String(bytes, StandardCharsets.UTF_8))
        type = json.optString("type")
        data = json.optString("data")
        extra = if (json.has("extra")) json.getString("extra") else null
    }

    override fun encode(): ByteArray {
        return JSONObject().put("type", type).put("data", data).putOpt("extra", extra)
            .toString().toByteArray(StandardCharsets.UTF_8)
    }
}
