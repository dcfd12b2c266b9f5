package com.veldalin.jiuliao.common.bean.beans

/**
 * 视频匹配成功
 */
data class VideoMatchSuccessBean(
        /// 一组视频连接 id
        var callId:Long=0,
        /// 用户 id 列表
        var userIds:ArrayList<Long> =arrayListOf()
)
