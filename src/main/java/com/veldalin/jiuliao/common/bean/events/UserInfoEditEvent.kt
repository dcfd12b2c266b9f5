package com.veldalin.jiuliao.common.bean.events

/**
 * 描述: 用户信息变化
 */
class UserInfoEditEvent(val userId: Long = 0, val stranger: Boolean?=null
                        ,val nickname: String? =null,val headPic:String? =null, val picList: ArrayList<String>? =null)
