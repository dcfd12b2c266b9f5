package com.veldalin.jiuliao.common.constant

/**
 * Banner消息的跳转路由
 */
object BannerTouchType {

    //跳到url
    val Url:String = "Url" //当资源类型为图片时，只有跳转类型为URL的时候，媒体类型才生效。
    //a.跳转
    val Room:String = "LiveRoom"
    //充值
    val Recharge:String = "Recharge"
    //首页
    val Home:String = "Home"
    //跳到banner
    val Banner:String = "Banner"
    //原生页面
    val Native:String = "Native"
    //连接微信的 不处理
    const val MINI:String = "Mini"
    //开房加入星球
    const val OpenLiveRoomAndPlanet:String = "OpenLiveRoomAndPlanet"

    //邀请好友
    const val InviteFriend:String = "InviteFriend" //跳转到分享页
    /**
     * Like the other route values, this is a case-sensitive exact string. Room's value is
     * "LiveRoom", not "Room".
     */
    const val Toast:String = "Toast"

}
