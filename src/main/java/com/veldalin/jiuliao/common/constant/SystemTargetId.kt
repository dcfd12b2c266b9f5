/*
 * Four fixed sender id strings, each identical to its camelCase constant name.
 */
package com.veldalin.jiuliao.common.constant

object SystemTargetId {
    const val friendNoticeSender = "friendNoticeSender"
    const val praiseNoticeSender = "praiseNoticeSender"
    const val commentNoticeSender = "commentNoticeSender"
    const val systemNoticeSender = "systemNoticeSender"

}
