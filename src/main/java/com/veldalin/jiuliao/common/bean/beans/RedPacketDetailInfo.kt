package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *  发红包-我的红包详情，或者 领取红包，展示的红包结果
 */
data class RedPacketDetailInfo(
        /**
         * 领取红包的列表
         */
        var detailList: List<SingleRedUser> = arrayListOf(),
        var headPic: String = "",
        var nickname: String = "",
        var receivedRedCnt: Int = 0,
        var redCnt: Int = 0,
        var title: String = "",
        var userId: Long=0,
        var resultType:String = ""
) : Serializable
