package com.veldalin.jiuliao.common.bean.events

import java.util.HashMap

/**
 * @描述 send event to react
 */
class SendRNEvent(
        val action: String,
        var map: HashMap<String, Any>? = null)
