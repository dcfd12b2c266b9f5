package com.veldalin.jiuliao.common.basic

/**
 * 页面的加载状态，ERROR 时 message 为服务端的错误信息
 */
class NetState(val state: NetStateType, val message: String = "")
