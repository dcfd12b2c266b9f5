/*
 * Shows the content of a pushed toast message through ToastUtils, with no filtering or formatting.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.CommonToast
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.ToastUtils

/**
 * Handles common toast process.
 */
class CommonToastHandler : MessageProcessor.CommonToastMsgProcessor {
    override fun process(data: CommonToast) {
        ToastUtils.show(data.content)
    }
}
