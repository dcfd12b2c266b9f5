/*
 * Wraps a single nullable flag, turnCarOpen, which stays null unless set.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class FlipCardResult(
        var turnCarOpen: Boolean? = null
) : Serializable
