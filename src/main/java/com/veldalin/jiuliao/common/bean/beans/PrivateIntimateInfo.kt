/*
 * Holds intimacy details for the user identified by targetId, with every field defaulted so a
 * no-argument instance can be built.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so every property type
 * must itself be parcelable.
 */
@Parcelize
data class PrivateIntimateInfo(
        var cpInfo: CpInfo = CpInfo(),
        var intimate: IntimateBean = IntimateBean(),
        var privilege: String = "",
        var suffix: String = "",
        var privilegeList: MutableList<SingleIntimatePrivilege> = arrayListOf(),
        var targetId: Long = 0

) : Parcelable
