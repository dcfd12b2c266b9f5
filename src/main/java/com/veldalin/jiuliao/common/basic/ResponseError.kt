package com.veldalin.jiuliao.common.basic

/**
 * 服务端返回的业务错误（code 不是成功）
 */
class ResponseError(val busiCode: Int, val busiMessage: String) : Exception(busiMessage)
