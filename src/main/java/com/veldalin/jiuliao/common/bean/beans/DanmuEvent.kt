/*
 * A mutable holder of a count, two usage flags and a Long timestamp, defaulting to zero or false.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.bean.TplBean

import java.io.Serializable

class DanmuEvent(
    /**
     * 弹幕飞车开出宝箱次数
     */
    var factoryCarPrizeCount:Int = 0,

    //是否使用过
    var useing:Boolean = false,

    //当前生命周期是否使用
    var currentLifeUsed:Boolean = false,

    var time: Long = 0L
) : TplBean() ,Serializable
