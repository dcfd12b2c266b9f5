/*
 * Serializable red packet state whose identity rests on redId alone. equals and hashCode compare
 * only redId, so instances with different content count as the same key in sets and maps. copy
 * overwrites this object in place from another one, so a held instance can be refreshed without
 * being replaced.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.constant.RedPackageType

import java.io.Serializable

class YearRedPackageResult : Serializable {
    var redId: Int = 0
    var coverPic: String = ""
    var title: String = ""
    var subTitle: String = ""
    var logoPic: String = ""
    var action: String = ""
    var actionShowTitle: String = ""
    var resultType: String = ""
    var seconds: Long = 0//距离可抢时间
    var existSeconds: Long = 0//距离被抢消失时间
    var beans: Long = 0//消耗
    var robBeans: Long = 0//获得
    var robData: String = ""
    var redType: Int = RedPackageType.WILL//需要RedPackageType的静态变量作为值
    var msg: String = ""//默认空
    var errorCode: Int = 0
    var showMonthCard: Boolean? = null//是否显示获得自选月卡文本
    var async: Boolean = false

    /**
     * Equality uses redId only; for example, two objects with redId 5 but different titles are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is YearRedPackageResult) && redId == other.redId
    }

    override fun hashCode(): Int {
        return redId
    }

    override fun toString(): String {
        return "年度红包参数：redId = $redId，title = $title，subTitle = $subTitle，logoPic = $logoPic，seconds = $seconds，actionShowTitle = $actionShowTitle，type = $redType，beans = $beans"
    }

    /**
     * Copies every field except resultType, robData and async, which keep this object's own
     * values.
     */
    fun copy(result: YearRedPackageResult) {
        redId = result.redId
        coverPic = result.coverPic
        title = result.title
        subTitle = result.subTitle
        logoPic = result.logoPic
        seconds = result.seconds
        actionShowTitle = result.actionShowTitle
        action = result.action
        existSeconds = result.existSeconds
        robBeans = result.robBeans
        beans = result.beans
        redType = result.redType
        msg = result.msg
        errorCode = result.errorCode
        showMonthCard = result.showMonthCard
    }

}
