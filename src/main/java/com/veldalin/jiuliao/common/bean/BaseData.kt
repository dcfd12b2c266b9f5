package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * 推送消息的外层，data 为具体内容（解析后一般是 JSONObject）
 */
class BaseData(var data: Any? = null) : Serializable
