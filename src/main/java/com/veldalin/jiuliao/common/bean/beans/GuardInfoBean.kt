package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel from these constructor properties. Defaults allow an empty instance.
 * action holds "renew" or "buy", and hideGuard holds "Y" or "N".
 */
@Parcelize
data class GuardInfoBean(
        var userId: Long = 0L,  //用户id
        var nickname: String = "",  //用户的昵称
        var needNum: Int = 0, //需要购买的个数
        var headPic: String = "",   //用户头像
        var action: String = "", //操作  ， "renew" => 续费   "buy" => 新开守护
        var needBeans: Long = 0L, //续费时所需要的金额
        var giftPic: String = "",   //礼物的图片
        var targetUserId: Long = 0L,   //被守护用户的id
        var targetUserName: String = "",  //被守护用户的昵称
        var targetUserPic: String = "",  //被守护用户的头像
        var unitDays: Int = 0,
        var hideGuard: String = "",  //隐身守护 "Y" 隐身  "N" 非隐身
        var sign: Boolean = false  //是否已签约

) : Parcelable
