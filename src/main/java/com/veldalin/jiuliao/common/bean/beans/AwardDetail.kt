package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @description:礼物大奖
 */
@Parcelize
data class AwardDetail(
        //礼物图片
        var awardPic: String = "",
        //礼物名称
        var awardName: String = "",
        //礼物数量
        var awardCount: String = "",
        //礼物大奖背景图资源
        var awardPicRes: Int = 0,
        //礼物大奖小标题
        var tips: String = "",
        //礼物大奖大标题
        var title: String = "",
        //幻彩名称
        var touchName: String = "",
        //幻彩种类
        var touchType: String = "",
        //幻彩值
        var touchValue: String = "",
        //没有数据的情况下，显示
        var noText: String = ""
) : Parcelable
