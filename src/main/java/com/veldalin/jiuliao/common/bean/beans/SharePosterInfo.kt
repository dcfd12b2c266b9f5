package com.veldalin.jiuliao.common.bean.beans

/**
@Purpose 海报信息
 *
 */
data class SharePosterInfo(
    /**
     * 邀请码
     */
    var inviteCode: String = "",

    /**
     * 海报列表
     */
    var posterList: MutableList<SharePoster> = mutableListOf()
)
