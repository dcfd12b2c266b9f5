/*
 * Carries a result: user, optional friend user, two evaluation lists, love text and marriage
 * index.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import com.veldalin.jiuliao.common.bean.ChatUser
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so ChatUser and FateTaEvaluate must be parcelable too.
 */
@Parcelize
data class FateCalculateResult(
        var commonList: List<FateTaEvaluate> = listOf(),
        var user: ChatUser = ChatUser(),
        var loveText: String = "",
        var marriageIndex: String = "",
        //可空
        var friendUser: ChatUser? = null,
        var taEvaluateList: List<FateTaEvaluate> = listOf()
) : Parcelable
