/*
 * Factory function giving a new LiveData for a list of parsed chat messages, with no initial value
 * set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

object MessageListDataInitializer : () -> MutableLiveData<List<ChatParseMessage>> {
    override fun invoke(): MutableLiveData<List<ChatParseMessage>> {
        return MutableLiveData<List<ChatParseMessage>>()
    }
}
