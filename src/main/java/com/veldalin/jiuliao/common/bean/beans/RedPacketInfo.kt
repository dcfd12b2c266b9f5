package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 单个红包信息
 */
data class RedPacketInfo(
        var familyCondition: String = "",
        /**
         * 家族id
         */
        var familyId: Long = 0,
        var headPic: String = "",
        var nickname: String = "",
        var passFamilyCondition: String = "",
        var passSexCondition: String = "",
        var redId: Int = 0,
        var resultType: String = "",
        var sexCondition: String = "",
        var surplusRedCnt: String = "",
        var surplusSeconds: Int = 0,
        var timeCondition: String = "",
        var title: String = "",
        var userId: Long = 0,
        /**
         * 抢到的红包金额
         */
        var robBeans:Int = 0,
        /**
         * 房间号
         */
        var roomId:Int = 0
) : Serializable
