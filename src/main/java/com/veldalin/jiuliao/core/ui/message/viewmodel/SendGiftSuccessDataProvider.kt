/*
 * Creates a new MutableLiveData of nullable ChatGift on each call, starting with no value set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.ChatGift

object SendGiftSuccessDataProvider : (() -> MutableLiveData<ChatGift?>) {
    override operator fun invoke(): MutableLiveData<ChatGift?> {
        return MutableLiveData()
    }
}
