package com.veldalin.jiuliao.common.constant

/**
 * These are option codes, not amounts: Money1 is 7, and codes run 7 to 12.
 */
object WithdrawCode {
    //1元钱
    const val Money1 = 7
    //20元钱
    const val Money20 = 8
    //50元钱
    const val Money50 = 9
    //100元钱
    const val Money100 = 10
    //300元钱
    const val Money300 = 11
    //500元钱
    const val Money500 = 12
}
