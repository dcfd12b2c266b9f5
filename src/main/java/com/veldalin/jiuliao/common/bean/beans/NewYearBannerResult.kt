/*
 * Serializable banner result whose own toString prints all four properties.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class NewYearBannerResult : Serializable {
    /**
     * Nullable and defaults to null, so toString prints "null" until it is set.
     */
    var display: Int? = null
    /**活动id*/
    var programId: Long = 0
    /** 倒计时*/
    var ttl: Long = 0
    var result: String = ""

    override fun toString(): String {
        return "NewYearBannerResult(display=$display,ttl=$ttl, result=$result, programId=$programId)"
    }

}
