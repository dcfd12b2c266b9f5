/*
 * Agreement code constants; the user privacy policy code currently equals its own name.
 */
package com.veldalin.jiuliao.common.constant

object XYCode {
    //用户隐私政策协议
    const val YHYSXY = "YHYSXY"
}
