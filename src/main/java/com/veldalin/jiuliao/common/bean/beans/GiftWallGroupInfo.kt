/*
 * Gift-wall page data for one user: profile fields, rule link, gift groups and two counts, all
 * defaulting to empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class GiftWallGroupInfo(var headPic:String = "",
                             var nickname:String = "",
                             var ruleUrl:String = "",
                             var groupList: MutableList<GiftWallGroupBean> = mutableListOf(),
                             var userId:Long = 0,
                             var count:Int = 0,
                             var totalCount:Int = 0)
