package com.veldalin.jiuliao.common.viewmodel

/**
 * Error block of the intimate privilege query.
 */
internal class IntimatePrivilegeFailure {
    /**
     * Ignores any error.
     */
    suspend operator fun invoke(error: Throwable) {}
}
