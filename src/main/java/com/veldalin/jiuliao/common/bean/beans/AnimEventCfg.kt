/*
 * Describes an entrance animation broadcast for one user; userId and nickname are fixed at
 * construction, and every other field is mutable and starts at a fixed default.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.constant.AnimationTypes

/**
 * 入场动画事件
 */
class AnimEventCfg(val userId: Long = 0, val nickname: String = "") {
    /**
     * 财富等级（WEB）、user.levelValue、歌王等级
     */
    var levelValue: Int = 0
    /**
     * 客户端所在平台，枚举，WEB、IOS、PC、ANDROID
     */
    var platform = "WEB"
    /**
     * 广播消息类型，枚举，为固定值 ANIMATION
     */
    var msgType = "ANIMATION"
    /**
     * 显示层(枚举)，为固定值 PUBLIC_CHAT
     */
    var display = "PUBLIC_CHAT"

    /**
     * Defaults to a fixed name that does not follow animType.
     */
    var animName = "守护天使入场动画"
    /**
     * 动画类型
     */
    var animType = AnimationTypes.NONE
    /**
     * 消息类型
     */
    var type: String = "busi.msg"
    /**
     * 动画ID
     */
    var animId: String = "1"

    /**
     * Starts as an empty mutable map but is exposed as a read-only Map.
     */
    var extraObject: Map<String, Any> = mutableMapOf()
    /**
     * 动画内容
     */
    var resources: List<AnimEventItem> = emptyList()
}
