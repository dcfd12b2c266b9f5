/*
 * Banner message that adds result, ranking and jump-target fields to the YearResult base, so it is
 * also Serializable.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

class YearBannerResult : YearResult() {
    var ttl: Long = 0//时间
    var result: String = ""//消息结果
    var subTitle: String = ""
    var rate = ""
    var numberResult = ""
    var rankId: Int = 0
    var resultType: String = ""
    var toResult: String = ""//为了跳转的结果,没有就空
    var resultList: ArrayList<YearRankResult>? = null
    var resultObj: YearRankResult? = null
    var fromResult: String = ""

    /**
     * Reports only status, ttl, display, result and programId; the other fields are left out of
     * the text.
     */
    override fun toString(): String {
        return "YearBannerResult(status=$status,ttl=$ttl,display=$display, status=$status,result=$result, programId=$programId)"
    }


}
