package com.veldalin.jiuliao.common.basic

/**
 * 加密后的请求体：data 为 AES 加密后的原请求内容
 */
class RealRequestBean(val data: String?)
