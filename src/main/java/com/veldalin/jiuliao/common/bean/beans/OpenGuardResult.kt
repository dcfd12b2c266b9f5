package com.veldalin.jiuliao.common.bean.beans

/**
 * 开通守护的结果，也作为礼物消息发给对方
 * @param presentCash 对方获得的收益
 */
class OpenGuardResult(var presentCash: String = "")
