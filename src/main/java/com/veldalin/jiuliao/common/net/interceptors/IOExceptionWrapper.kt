package com.veldalin.jiuliao.common.net.interceptors

import java.io.IOException

/**
 * 请求过程中的任何异常都包成 IOException 抛出，OkHttp 和 Retrofit 只按 IOException 处理失败。
 */
class IOExceptionWrapper(message: String, cause: Throwable) : IOException(message, cause)
