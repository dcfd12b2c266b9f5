/*
 * Handles a failed request by printing the throwable's stack trace.
 */
package com.veldalin.jiuliao.core.ui.live

internal class PlayerViewModelMarkBirdTaskError {
    suspend operator fun invoke(error:Throwable){
        (error as java.lang.Throwable).printStackTrace()
    }

}
