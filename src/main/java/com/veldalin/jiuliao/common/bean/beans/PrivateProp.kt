package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 赠送礼物的属性

 */
class PrivateProp(
        /**
         * 数量
         */
        var count: Int = 0,

        /**
         * 礼物id
         */
        var goodsId: Long = 0,

        /**
         * 赠送礼物名称
         */
        var goodsName: String = "",

        /**
         * 礼物图片地址
         */
        var goodsPic: String = ""
) : Serializable
