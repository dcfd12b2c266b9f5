/*
 * Error callback for praiseRequest that tests whether the error is a ResponseError.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.basic.ResponseError

internal suspend fun praiseFailure(error: Throwable) {
    if (error is ResponseError) {
    }
}
