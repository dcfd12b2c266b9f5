package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @property awardPic String 奖品图片
 * @property awardName String 奖品名称
 * @property awardCount String 奖品数量
 * @property awardPicRes Int 显示用的奖品图片
 */
@Parcelize
data class CommonAwardItem(var awardPic: String = "", var awardName: String = "", var awardCount: String = "", var awardPicRes: Int = 0) : Parcelable
