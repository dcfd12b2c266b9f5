/*
 * An Action whose run method performs no work when invoked.
 */
package com.veldalin.jiuliao.common.viewmodel

import io.reactivex.rxjava3.functions.Action

internal object VoiceFinishAction : Action {

    override fun run() {
    }
}
