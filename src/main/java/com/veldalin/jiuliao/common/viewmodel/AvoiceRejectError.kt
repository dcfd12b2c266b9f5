/*
 * Error step for rejecting an invite; it ignores the error.
 */
package com.veldalin.jiuliao.common.viewmodel

class AvoiceRejectError {

    suspend operator fun invoke(error: Throwable) {
    }

}
