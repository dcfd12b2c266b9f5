/*
 * Builds one shared Retrofit instance lazily and creates service implementations from it.
 */
package com.veldalin.jiuliao.common.net

import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.net.converter.FastJsonConverterFactory
import com.veldalin.jiuliao.common.net.interceptors.SafeInterceptor
import com.veldalin.jiuliao.common.net.interceptors.VeldalinRequestHeaderWrapInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * 网络请求入口：Requests.create(XService::class.java) 得到接口实现，地址为 CommonInit.baseUrl
 */
object Requests {

    /**
     * One 15-second limit for connect, read and write alike.
     */
    private const val TIMEOUT = 15L

    /**
     * Built on the first create call, so CommonInit.baseUrl must be set by then, and later changes
     * are not picked up. SafeInterceptor is added first, so it sees each request before the header
     * interceptor and each response after it.
     */
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(SafeInterceptor())
            .addInterceptor(VeldalinRequestHeaderWrapInterceptor())
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(CommonInit.baseUrl)
            .client(client)
            .addConverterFactory(FastJsonConverterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    inline fun <reified T> create(): T = create(T::class.java)
}
