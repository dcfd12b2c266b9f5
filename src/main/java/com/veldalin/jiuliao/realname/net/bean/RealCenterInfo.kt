package com.veldalin.jiuliao.realname.net.bean

/**
 * 类介绍:真人视频检测返回１
 */
data class RealCenterInfo(

    /**
     * 是否有真人视频
     */
    var hasRealPeople: Boolean = false,


    /**
     * 是否通过实名认证了:false:没有 true: 有,接口返回次值
     */
     var hasRealName: Boolean = false
)
