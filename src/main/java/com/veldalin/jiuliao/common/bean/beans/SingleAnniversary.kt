package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 情侣空间的纪念日
 * @param diffDays 距离纪念日的天数，0 为今天
 * @param birthday 是否生日 "True"/"False"，是生日时 userId 为过生日的人
 */
data class SingleAnniversary(
        var festivalName: String = "",
        var festivalDesc: String = "",
        var diffDays: Int = 0,
        var birthday: String = "",
        var userId: Long = 0,
        var pic: String = ""
) : Serializable
