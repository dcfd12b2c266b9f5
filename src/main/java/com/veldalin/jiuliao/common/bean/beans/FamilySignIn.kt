/*
 * Holds a single contribution count for a family sign-in, defaulting to zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilySignIn(
        var contribution: Int = 0
)
