package com.veldalin.jiuliao.common.basic

/**
 * 不带参数的请求体
 */
class VoidForm
