/*
 * Two card kind codes, User and Guide.
 */
package com.veldalin.jiuliao.common.constant

object CardType {
    const val USER="User"
    const val GUIDE="Guide"
}
