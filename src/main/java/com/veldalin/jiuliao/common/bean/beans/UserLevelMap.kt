/*
 * Holds three integer levels as one Serializable object, each defaulting to 0.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class UserLevelMap(
    var ROYAL_LEVEL: Int = 0,
    var USER_LEVEL: Int = 0,
    var ANCHOR_LEVEL: Int = 0
) : Serializable
