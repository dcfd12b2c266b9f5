/*
 * Acts as a no-argument function that returns a new, empty MutableLiveData holding
 * ChatParseMessage values.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

object ChangeMessageDataFactory : () -> MutableLiveData<ChatParseMessage> {
    override fun invoke(): MutableLiveData<ChatParseMessage> = MutableLiveData<ChatParseMessage>()
}
