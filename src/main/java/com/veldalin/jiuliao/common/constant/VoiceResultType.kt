package com.veldalin.jiuliao.common.constant

/**
 * Values fall in two groups: ones this side caused, and RECEIVE_ ones the other party caused.
 */
object VoiceResultType {
	/**
	 * 主动性引起的退出
	 */
	/** 呼叫过程取消 */
	const val CANCEL = "CANCEL"
	/** 双方通信完成(通话过程结束) */
	const val CONMMUNICATION_FINISH = "CONMMUNICATION_FINISH"
	/** 自己拒绝 */
	const val MINE_REFUSE = "MINE_REFUSE"

	/**
	 * 被动性引起的退出
	 * 即:对面主动
	 */
	/** 主叫超时未接收 */
	const val RECEIVE_NOT_ACCEPT = "RECEIVE_NOT_ACCEPT"
	/** 对方繁忙 */
	const val RECEIVE_BUSY = "RECEIVE_BUSY"
	/** 对方拒绝 */
	const val RECEIVE_REFUSE = "RECEIVE_REFUSE"


}
