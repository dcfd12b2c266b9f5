/*
 * Follow relation values; Mutual marks following in both directions, beyond plain True.
 */
package com.veldalin.jiuliao.common.constant

object FollowStatus {

    /**
     * 已关注
     */
    const val True = "True"

    /**
     * 未关注
     */
    const val False = "False"

    /**
     * 互相关注
     */
    const val Mutual = "Mutual"
}
