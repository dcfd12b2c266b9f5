package com.veldalin.jiuliao.common.bean.beans

/**
 * 开通守护的推送
 */
class OpenGuardEvent
