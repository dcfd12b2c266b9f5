/*
 * Each invoke returns a new MutableLiveData<String> whose value is null until set.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal object CurrentVoiceStateFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
