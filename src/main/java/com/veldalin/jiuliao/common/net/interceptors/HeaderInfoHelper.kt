package com.veldalin.jiuliao.common.net.interceptors

import android.os.Build
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils
import java.net.URLEncoder

/**
 * 请求头 x-inf 的内容，以及请求加密的开关和公钥
 */
object HeaderInfoHelper {

    /**
     * 完成安全配置后为 true，此后请求体、x-inf 和返回都加密传输
     */
    var encryptedTag: Boolean = false

    /**
     * 加密请求的 key 用这把 RSA 公钥加密后放进 x-arg
     */
    var publicKey: String = ""

    /**
     * 当前会话和设备的信息，转成 JSON；encode 为 true 时再做 URL 编码
     */
    fun getMobileDeviceInfoToJson(encode: Boolean): String {
        val session = SessionUtils.session
        val info = linkedMapOf<String, Any>(
            "sessionId" to session.sessionId,
            "userId" to session.userId,
            "deviceType" to "Android",
            "osVersion" to (Build.VERSION.RELEASE ?: ""),
            "model" to (Build.MODEL ?: "")
        )
        val json = JsonUtil.serializeAsString(info)
        return if (encode) URLEncoder.encode(json, "UTF-8") else json
    }
}
