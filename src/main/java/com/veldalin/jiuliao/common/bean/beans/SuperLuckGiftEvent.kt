/*
 * Same fields as SuperLuckGiftContext plus userId; here coin is a non-null Long defaulting to
 * zero.
 */
package com.veldalin.jiuliao.common.bean.beans

class SuperLuckGiftEvent(
        var goodsName:String?="",//商品名
        var coin:Long=0,//赠送星币
        var goodsPicId:String?="",//图片id
        var nickname:String?="",//昵称
        var userId:Long?=0
)
