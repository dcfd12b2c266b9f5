/*
 * Wraps an optional after-recharge wheel, which stays null when absent.
 */
package com.veldalin.jiuliao.common.bean.beans

data class OrdinaryActivitiesBean (
        //充值后转盘
         var rechargeWheelVO: RechargeWheelVO?=null
)
