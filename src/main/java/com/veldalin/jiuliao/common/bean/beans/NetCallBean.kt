package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import com.veldalin.jiuliao.common.bean.ChatUser
import kotlinx.android.parcel.Parcelize

/**
 * 音视频通话信息
 * @param callType Voice 语音 / Video 视频
 * @param beans 每分钟的价格（金币）
 * @param freeTimeLength 免费时长（秒）
 * @param freeText 免费说明，不为空时优先显示
 * @param canceled 对方是否已取消 "True"/"False"
 * @param cancelTime 取消的时间
 * @param callId 通话 id（发起通话的答复带回）
 */
@Parcelize
data class NetCallBean(
        var callType: String = "",
        var callerInfo: ChatUser = ChatUser(),
        var receiverInfo: ChatUser = ChatUser(),
        var relationInfo: RelationInfo = RelationInfo(),
        var beans: Long = 0,
        var discountName: String = "",
        var freeText: String = "",
        var freeTimeLength: Long = 0,
        var canceled: String = "",
        var cancelTime: Long = 0,
        var callId: Long = 0
) : Parcelable
