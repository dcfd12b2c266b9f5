/*
 * Handles a close-confidant rank failure by ignoring the throwable.
 */
package com.veldalin.jiuliao.core.viewmodel

class CloseConfidantRankError {

    suspend operator fun invoke(throwable: Throwable) {}
}
