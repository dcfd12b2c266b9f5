package com.veldalin.jiuliao.common.bean.beans

/**
 * 通用的用户关注和拉黑结果 userId是对方的ID
 */
class UserInfoChangeResult(
        var userId: Long = 0,//Long 关注或取消关注用户编号
        var follow: String = "",//: String 关注关系
        var formerFollow: String = "",//: String 变更前的关注关系
        var stranger: Boolean = false,//: Boolean 陌生人
        var clearIntimateLevel: Boolean = false//: Boolean 是否显示清除亲密度徽章
)
