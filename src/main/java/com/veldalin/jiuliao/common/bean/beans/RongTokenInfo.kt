/*
 * Holds a single token string, imToken, which defaults to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class RongTokenInfo(
    var imToken: String=""
)
