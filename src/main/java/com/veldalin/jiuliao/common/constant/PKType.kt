package com.veldalin.jiuliao.common.constant

/**
 * Values differ from names: PK is "Normal" and MONTH_PK is "YUESAI".
 */
object PKType {
    const val LANDLORD = "Landlord"//斗地主
    const val PK = "Normal"//主播间pk
    const val WORLDCUP = "WORLDCUP"//世界杯
    const val MONTH_PK = "YUESAI"//月赛
    const val DYNAMIC = "DYNAMIC" //里世界抽奖
}
