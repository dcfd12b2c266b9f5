/*
 * Named group of gift-wall entries; the mutable list starts empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class GiftWallGroupBean(var groupName:String="",var giftList: MutableList<GiftWallBean> = mutableListOf())
