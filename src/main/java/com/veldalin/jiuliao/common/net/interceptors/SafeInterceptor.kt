/*
 * Rethrows any Throwable from the rest of the OkHttp chain as an IOExceptionWrapper, with the
 * request URL in its message and the original error as its cause.
 */
package com.veldalin.jiuliao.common.net.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络请求拦截器
 *
 *
 */

class SafeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (t: Throwable) {
            throw IOExceptionWrapper("SafeGuarded when requesting ${chain.request().url()}", t)
        }
    }
}
