/*
 * Serializable data class that describes one playable program, with ids, name, images and an
 * optional PlayInfo. The fastjson JSONField annotation fixes the JSON key as isPcLive.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all eight constructor fields. Copy shares the
 * same PlayInfo reference.
 */
data class PlayInfoBean(
        /**
         * 专场节目Id
         */
        var programId: Long = 0,
        /**
         * 轮播场次id
         */
        var themeSessionId: Long = 0,
        /**
         * 主题session id
         */
        var themeShowingprogramId:Long = 0,
        /**
         * 房号
         */
        var programName: String = "",
        /**
         * 房间封面
         */
        var headPic: String = "",

        /**
         * 是否PC播
         */
        @JSONField(name = "isPcLive")
        var isPcLive: Boolean = true,
        /**
         * 房间预览图
         */
        var prePic: String = "",
        /**
         * 播放信息
         */
        var playInfo: PlayInfo? = null
) : Serializable
