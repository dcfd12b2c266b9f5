package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 后台返回的格式为
 * { "ttl": 7200, "result": "<token>", "extData": {
"RoomData": {}
}
}
 */

data class HeaderInfo(
        var ttl: Int = 0,//有效期
        var result: String = "",//token

        var extData: HeaderInfoExt = HeaderInfoExt()
) : Serializable
