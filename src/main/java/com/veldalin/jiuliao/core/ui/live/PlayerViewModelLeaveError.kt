package com.veldalin.jiuliao.core.ui.live

/**
 * Holds no state, so each leave call can build a fresh instance.
 */
internal class PlayerViewModelLeaveError{
    // Failures when leaving the room are ignored.
    suspend operator fun invoke(error:Throwable){

    }

}
