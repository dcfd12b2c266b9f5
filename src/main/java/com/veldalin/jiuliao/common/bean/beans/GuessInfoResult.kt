package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 功能描述：竞猜信息
 *
 */
data class GuessInfoResult(
        var guessResult: String = "", //竞猜结果  用于显示竞猜的结果 格式（麻婆豆腐 -200#八宝粥 +100） -200为消耗的金币数。中间用#做分隔符
        var moeCoins: Long = 0,   //账户中剩余金额
        var nickname: String = "",
        var pkFinished: Boolean = false,  //竞猜的pk是否已经结束
        var sealedTtl: Int =0, //封盘时间
        var pkInfo: ArrayList<DoublePkGuessInfo> = arrayListOf()     //竞猜的情况
) : Serializable
