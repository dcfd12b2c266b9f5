/*
 * Nested objects group route path strings by feature, here real-name verification.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 路由地址
 */
object ARouteConstants {
    object RealName {
        //实名认证
        const val REAL_NAME_HOME = "/realname/activity/RealNameActivity"
    }
}
