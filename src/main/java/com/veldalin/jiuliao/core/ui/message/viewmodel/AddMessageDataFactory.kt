/*
 * Supplies a fresh, empty MutableLiveData of ChatParseMessage every time the object is invoked as
 * a function.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

object AddMessageDataFactory : () -> MutableLiveData<ChatParseMessage> {
    override fun invoke(): MutableLiveData<ChatParseMessage> = MutableLiveData<ChatParseMessage>()
}
