/*
 * Custom IM message for the RongCloud library, carried as UTF-8 JSON with type, context and an
 * optional extra. The ByteArray constructor reverses encode: an absent type or context becomes an
 * empty string, and extra is null unless the key exists, because putOpt skips a null value.
 */
package com.veldalin.jiuliao.common.bean.message

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * 自定义消息
 * @property type 业务类型，如 Gift、JoinFamily
 * @property context 业务内容的 json
 * @property extra 发送人信息的 json
 */
@MessageTag(value = "App:Custom", flag = 3)
class CustomMessage(
    var type: String = "",
    var context: String = "",
    var extra: String? = null
) : MessageContent() {

    constructor(data: ByteArray) : this() {
        val json = JSONObject(String(data, StandardCharsets.UTF_8))
        type = json.optString("type")
        context = json.optString("context")
        extra = if (json.has("extra")) json.getString("extra") else null
    }

    override fun encode(): ByteArray {
        return JSONObject().put("type", type).putOpt("context", context).putOpt("extra", extra)
            .toString().toByteArray(StandardCharsets.UTF_8)
    }
}
