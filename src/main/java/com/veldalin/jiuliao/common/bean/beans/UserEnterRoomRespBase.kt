/*
 * Holds the room details returned when a user enters a room, mapped from JSON by fastjson and
 * Serializable; fields missing from the response keep their defaults.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 *房间信息对象 用户进入房间时返回的房间基础信息
 */
class UserEnterRoomRespBase :Serializable{
    var anchorLevel: Int = 0
    var headPic: String = ""
    /**
     * Kotlin names this getter isLandscape(), which bean mapping would read as the key landscape;
     * the annotation keeps the key isLandscape, as on the next two flags.
     */
    @JSONField(name = "isLandscape")
    var isLandscape: Boolean = false
    @JSONField(name = "isLiving")
    var isLiving: Boolean = false
    @JSONField(name = "isPcLive")
    var isPcLive: Boolean = false
    var lastShowTimeDiffText: String = ""
    var micing: Boolean = false
    /**
     * Stays null when the response carries no play info.
     */
    var playInfo: PlayInfo? = null
    var playUrl: String = ""
    var prePic: String = ""
    //pretty id type:Long
    var prettyId: Long? = null
    //program id type:Long
    var programId: Long = 0
    //program name type:String
    var programName: String = ""
    var roomMicInfo: MicInfo? = null
    var screenType: String = ""
    var typeCode: String = ""
    //user id type:Long
    var userId: Long = 0

}
