package com.veldalin.jiuliao.common.bean.beans

/**
 * 二维码信息（Base64）
 */

data class QrInfo(
        var qrCodeBase64: String = ""
)
