/*
 * Completion step for accepting an invite; its body does nothing.
 */
package com.veldalin.jiuliao.common.viewmodel

class AvoiceAcceptFinish {

    suspend operator fun invoke() {
    }
}
