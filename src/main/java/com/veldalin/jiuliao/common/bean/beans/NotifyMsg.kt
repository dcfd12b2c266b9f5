package com.veldalin.jiuliao.common.bean.beans

/**
 * 通知消息
 */
class NotifyMsg
