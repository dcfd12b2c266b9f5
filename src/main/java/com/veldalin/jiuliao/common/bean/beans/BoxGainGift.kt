/*
 * Serializable record of one gained gift: product id, name, picture, count, and bean amounts.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class BoxGainGift(var beans: Long = 0,
                       var prodCnt: Int = 0,//数量
                       var prodId: Long = 0,//产品ID
                       var prodName: String = "",//商品名称
                       var prodPic: String = "",//图片地址
                       var totalBeans: Long = 0
) : Serializable
