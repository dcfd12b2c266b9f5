/*
 * Handles a remove-family message by telling the user, in a toast, that they were kicked out of
 * the named family group chat. Nothing else is done.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.ToastUtils

class PARemoveFamilyProcessor : MessageProcessor.RemoveFamilyProcessor {
    override fun process(data: RemoveFamilyEvent) {
        ToastUtils.show("你已被踢出【${data.familyName}】家族群聊")
    }
}
