/*
 * Supplies a fresh, empty MutableLiveData of Long on each call.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal object VoiceCardDurationFactory : () -> MutableLiveData<Long> {

    override fun invoke() = MutableLiveData<Long>()
}
