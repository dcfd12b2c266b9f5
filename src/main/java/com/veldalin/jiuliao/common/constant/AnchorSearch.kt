/*
 * Parameter keys for search; each value equals its own constant name.
 */
package com.veldalin.jiuliao.common.constant

object AnchorSearch {

    //param
    val TYPE = "TYPE"
    val CONNECT_MICRO = "CONNECT_MICRO"

}
