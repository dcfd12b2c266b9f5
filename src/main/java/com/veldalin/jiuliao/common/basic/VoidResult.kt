package com.veldalin.jiuliao.common.basic

/**
 * 不带数据的返回
 */
class VoidResult
