/*
 * Parcelable action attached to a family entry; @Parcelize generates the parceling code from the
 * defaulted constructor properties.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FamilyItemBeanAction(
        var actionContent: String = "",
        /**
         * 跳转类型
         */
        var actionType: String = "",
        var title:String="",
        var theme: String = "",
        var themeColor: String = "",
        var familyId: Long = 0

):Parcelable
