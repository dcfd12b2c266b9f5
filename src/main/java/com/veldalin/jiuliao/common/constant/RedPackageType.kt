package com.veldalin.jiuliao.common.constant

/**
 * 红包状态
 */
object RedPackageType {
    //即将可抢
    const val WILL = 0
}
