package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * Coroutine body of the intimate privilege query.
 */
internal class IntimatePrivilegeScope(
    private val viewModel: HuanQueViewModel,
    private val targetUserId: Long
) {
    /**
     * Sends the request and routes results through [IntimatePrivilegeRequest] and [IntimatePrivilegeFailure].
     */
    suspend operator fun invoke() {
        // Both blocks are bound method references; the failure block ignores every error, so a
        // failed query leaves privateIntimateInfoData unchanged.
        viewModel.request(
            requestStart(targetUserId),
            requestError()
        )
    }

    /** Creates the request block. */
    private fun requestStart(targetUserId: Long) = IntimatePrivilegeRequest(viewModel, targetUserId)::invoke

    /** Creates the error block. */
    private fun requestError() = IntimatePrivilegeFailure()::invoke
}
