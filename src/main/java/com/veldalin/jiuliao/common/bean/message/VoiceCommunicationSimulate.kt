package com.veldalin.jiuliao.common.bean.message

/**
 * 音视频通话记录（作为模拟消息插入会话）
 * @property type CONMMUNICATION_FINISH / CANCEL / RECEIVE_NOT_ACCEPT / RECEIVE_BUSY / RECEIVE_REFUSE / MINE_REFUSE
 * @property callType Voice / Video
 * @property duration 通话时长
 * @property createUserID 发起人
 * @property billUserId 付费的一方
 * @property totalBeans 总花费
 * @property presentCash 对方获得的收益，付费方为空
 * @property discountName 优惠说明
 * @property needRefresh 插入后是否还需要向服务端刷新结果
 * @property sentTime 消息的发送时间
 */
class VoiceCommunicationSimulate(
    var type: String = "",
    var callType: String = "",
    var duration: Long = 0,
    var createUserID: Long = 0,
    var billUserId: Long = 0,
    var totalBeans: Long = 0,
    presentCash: String? = null,
    discountName: String? = null,
    var needRefresh: Boolean = false,
    var callId: Long = 0
) {
    var presentCash: String = presentCash ?: ""
    var discountName: String = discountName ?: ""
    var sentTime: Long = 0
}
