/*
 * Numeric error codes for a refused withdrawal, covering a missing bound phone or identity
 * verification.
 */
package com.veldalin.jiuliao.common.constant

object WithdrawErrorCode {

    const val NO_BIND_PHONE=1004//'无绑定手机'

    const val NO_VERIFIED=1005//'无实名认证'

}
