package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 九聊币消费信息弹框的内容
 */
@Parcelize
data class GoldExpendPopBean (
        /**
         * 触发类型
         */
        var touchType: String = "",
        /**
         * 触发类型对应的value
         */
        var touchValue: String = "",
        /**
         * 左侧文案
         */
        var title: String = "",
        /**
         * 右侧九聊币数目
         */
        var picValue: String = ""
):Parcelable
