/*
 * A consumer that ignores its Long argument and calls VoiceManager.destroy on every value it
 * receives.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.manager.VoiceManager

import io.reactivex.rxjava3.functions.Consumer

internal object VoiceDestroyConsumer : Consumer<Long> {

    override fun accept(t: Long) {
        VoiceManager.destroy()
    }
}
