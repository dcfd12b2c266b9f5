/*
 * Holds one size constant, 128, which the file comment gives as kilobytes.
 */
package com.veldalin.jiuliao.common.constant

//字节，kb常量  128KB
object ByteConstants {
    const val BYTE_KB_FORM_128: Int = 128
}
