package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 一个网络表情
 * @param thumb 缩略图（webp 优先，其次 gif）
 */
@Parcelize
data class SingleInternetMeme(var thumb: InternetMemeParams = InternetMemeParams()) : Parcelable
