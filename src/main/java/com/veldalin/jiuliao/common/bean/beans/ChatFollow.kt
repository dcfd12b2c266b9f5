/*
 * Pairs a follow flag, false by default, with a required anchorUrl; equality stays by identity.
 */
package com.veldalin.jiuliao.common.bean.beans

class ChatFollow(
    var follow: Boolean = false,
    var anchorUrl: String
)
