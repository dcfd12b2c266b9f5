/*
 * Holds a follow string, a stranger flag and a message; a plain class, so it is equal only to
 * itself.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class FollowBean(
        var follow: String = "",
        var stranger: Boolean = false,
        var toastMsg: String = ""
) : Serializable
