package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 私聊送礼
 */
class SendChatGiftForm(var friendId: Long = 0,
                       var chatGiftId: Int = 0,
                       var count: Int = 0,
                       var fromBag: String = "",
                       var prodType: String = "",
                       /**
                        * 表示赠送的地方
                        */
                       var sourceType: String = "",
                       var familyId: Long? = null,
                       var quoteType:String?=null,//用于引用的动态类型；如果不需要引用就为null
                       var postId: Long? = null,//用于引用的动态id，无引用null
                       var sealName: String? = null,//印章名称
                       var replaceSeal: String? = null//是否替换印章
):Serializable
