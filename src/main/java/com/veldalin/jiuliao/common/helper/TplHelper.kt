package com.veldalin.jiuliao.common.helper

import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.utils.JsonUtil

/**
 * 模板消息
 */
object TplHelper {
    /**
     * 原始 json 转模板消息
     */
    fun decodeMessageContent(json: String): TplBean = JsonUtil.deserializeAsObject(json, TplBean::class.java)
}
