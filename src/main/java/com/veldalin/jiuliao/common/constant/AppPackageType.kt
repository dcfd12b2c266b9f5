package com.veldalin.jiuliao.common.constant

/**
 * Two-letter package codes, one per app. Keep each code unique.
 */
object AppPackageType {

    //本爱
    const val BENAI = "BA"
    //觅爱
    const val PUAI = "PA"
    //九聊
    const val JIULIAO = "JL"
    //伴岛
    const val BANDAO = "BD"
    //寻伊
    const val XUNYI = "XY"
    //花映
    const val HUAYING = "HY"
}
