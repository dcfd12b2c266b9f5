/*
 * Handles removal from a family by showing a toast that names the family; it posts no events and
 * changes no state.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.ToastUtils

class RemoveFamilyProcessorImpl : MessageProcessor.RemoveFamilyProcessor {
    override fun process(data: RemoveFamilyEvent) {
        ToastUtils.show("你已被踢出【${data.familyName}】家族群聊")
    }
}
