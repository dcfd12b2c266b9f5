/*
 * Returns a new LiveData for one parsed chat message on each call, empty until a value is set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

object MsgDataInitializer : () -> MutableLiveData<ChatParseMessage> {
    override fun invoke(): MutableLiveData<ChatParseMessage> {
        return MutableLiveData<ChatParseMessage>()
    }
}
