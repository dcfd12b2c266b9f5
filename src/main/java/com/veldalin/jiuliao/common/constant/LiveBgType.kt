/*
 * Integer codes for which background or PK animation a live room inserts.
 */
package com.veldalin.jiuliao.common.constant

object LiveBgType {
    const val NORMAL = 0//插入普通背景
    const val PK_TWO = 1//插入两人PK的动画
    const val PK_THREE = 2//插入三人PK或者房间对战的动画
    const val PK_LANDLORD = 3//插入斗地主PK动画的
}
