/*
 * Headline kinds the server sends so the app can pick where to jump.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 用于服务端支持跳转的
 */
object HeadlineType {

    //"头条类型，Gold：金币礼物，RedPacket：全平台红包，Flowers：魅力礼物"

    const val Gold = "Gold"

    const val RedPacket = "RedPacket"

    const val Flowers = "Flowers"
}
