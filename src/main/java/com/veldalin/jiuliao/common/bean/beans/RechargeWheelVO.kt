package com.veldalin.jiuliao.common.bean.beans

/**
 * 充值大礼包转盘入口相关数据
 */
data class RechargeWheelVO(
        //是否可以转
        var canRotate: Boolean = false,
        //地址
        var url: String = "",
        var actPic: String = ""
)
