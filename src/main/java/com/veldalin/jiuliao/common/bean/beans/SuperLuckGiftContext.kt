/*
 * Every field is nullable, yet each defaults to a non-null empty or zero value.
 */
package com.veldalin.jiuliao.common.bean.beans

class SuperLuckGiftContext(
        var goodsName:String?="",//商品名
        var coin:Long?=0,//赠送星币
        var goodsPicId:String?="",//图片id
        var nickname:String?=""//昵称
)
