package com.veldalin.jiuliao.common.bean.table

import com.veldalin.jiuliao.common.utils.SessionUtils

import java.io.Serializable

/**
 * 领取红包的结果
 */
data class RedPacketRecord(
    /*红包ID*/
    var redId: Int = 0,
    /*家族ID*/
    var familyId: Int = 0,
    /**
     * FULL 满员了,无法领取
    SYS_ERROR 系统错误
    ERROR 业务问题
    RECEIVED 以下已经领取过了
    EXPIRED 以下过期了
    SUCCESS 以下领到了
     *
     */
    var resultType: String = "",
    var mineUserId: Long = SessionUtils.userId
) : Serializable
