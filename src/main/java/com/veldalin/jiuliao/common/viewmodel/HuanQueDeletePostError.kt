package com.veldalin.jiuliao.common.viewmodel

// Failures of deleting a post are ignored.
internal class HuanQueDeletePostError() {
    /**
     * Takes the throwable only to fit the error callback used in HuanQueDeletePostTask.
     */
    suspend operator fun invoke(e: Throwable) {

    }
}
