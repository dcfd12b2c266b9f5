/*
 * Rewrites requests whose Retrofit method has no QueryCategory or has category 0. While
 * HeaderInfoHelper.encryptedTag is set, a non-multipart body is AES-encrypted with a fresh
 * per-request key and wrapped in a RealRequestBean. Encrypted device headers are added, carrying
 * that key RSA-encrypted with HeaderInfoHelper.publicKey, and the response body is decrypted with
 * the same key. While the tag is off, a plain x-inf header is sent instead. Any Exception from the
 * call or from decryption becomes a synthetic 408 response.
 */
package com.veldalin.jiuliao.common.net.interceptors

import com.veldalin.jiuliao.common.basic.RealRequestBean
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.net.annotation.QueryCategory
import com.veldalin.jiuliao.common.utils.AesUtil
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.RSAUtils
import com.veldalin.jiuliao.common.utils.ULog

import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

import retrofit2.Invocation

/**
 * 网络请求 通用必须要有的头部
 *
 */
class VeldalinRequestHeaderWrapInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var originRequest = chain.request()
        val requestBody = originRequest.body()
        //获取注解中的参数
        val qc = originRequest.tag(Invocation::class.java)?.method()?.getAnnotation(QueryCategory::class.java)
        // With no Invocation tag or no QueryCategory on the method, category falls back to 0, so
        // the request gets the default encryption and headers. Any other value passes through
        // unchanged except for the 408 fallback.
        val category = qc?.category ?: 0
        ULog.d("OkHttp", "requestCategory=$category")

        // kk is the one key shared by body encryption, the x-inf header and response decryption
        // below, so all three steps must use this same value.
        val kk = StringHelper.uuid2()
        // Null and multipart bodies skip encryption but still get the headers below.
        if (category == 0 && requestBody !is MultipartBody && requestBody != null) {
            //不是多来源的才做加密
            if (HeaderInfoHelper.encryptedTag) {
                val charset = Charset.forName("UTF-8")
                val contentType: MediaType? = requestBody.contentType()
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                // The whole body is buffered in memory and read as UTF-8 text before AES
                // encryption.
                val readString = buffer.readString(charset)
                val encrypt = AesUtil.encrypt(readString, kk)
                //生成新的请求数据
                val realBean = RealRequestBean(encrypt)
                val newBody = RequestBody.create(contentType, JsonUtil.serializeAsString(realBean))
                //构建新到请求
                val newBuilder = originRequest.newBuilder()
                newBuilder.method(originRequest.method(), newBody)
                originRequest = newBuilder.build()
            }
        }



        if (category == 0) {
            //给所有的默认请求都加上头部信息
            val headerJson = HeaderInfoHelper.getMobileDeviceInfoToJson(false)
            ULog.d("OkHttp", "header=$headerJson")
            //新的请求信息
            val newBuilder = originRequest.newBuilder()
            if (!HeaderInfoHelper.encryptedTag) {//如果未完成安全配置,则不传加密头部
                newBuilder.addHeader("x-inf", headerJson)
            } else {
                //x-tid+数据
                newBuilder.addHeader("x-tid", "A" + StringHelper.uuid2().uppercase())
                newBuilder.addHeader("x-inf", AesUtil.encrypt(headerJson, kk))
                //KK的rsa
                newBuilder.addHeader("x-arg", RSAUtils.encrypt(kk, HeaderInfoHelper.publicKey))
            }

            originRequest = newBuilder.build()

        }
        //这里是返回的请求结果
        val execute = try {
            var response = chain.proceed(originRequest)
            if (category == 0 && HeaderInfoHelper.encryptedTag) {
                //如果当前走了安全配置, 则需要对返回的进行解密处理
                val responseBody = response.body()
                if (responseBody != null) {
                    // string() consumes the body, so the response must be rebuilt with the
                    // decrypted copy because the original cannot be read again.
                    val string = responseBody.string()
                    val decrypted = AesUtil.decrypt(string, kk)
                    val newResponseBody = if (decrypted != null) {
                        ResponseBody.create(responseBody.contentType(), decrypted)
                    } else {
                        // A null result from decryption is thrown here so the catch below converts
                        // it into the 408 response.
                        throw Exception("解密结果异常 一定要让错误在这里抛出 不然后续Interceptor就会报错")
                    }
                    response = response.newBuilder().body(newResponseBody).build()
                }
            }
            response
        } catch (e: Exception) {//请求或解密异常时返回408
            // The 408 is attached to the original request, not the rewritten one, and has an empty
            // zero-length body. Only Exception is caught, so Errors still propagate.
            val creator = Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(408)
                .message("Unsatisfiable Request ${e.message}")
                .body(object : ResponseBody() {
                    override fun contentLength(): Long = 0
                    override fun source(): BufferedSource = Buffer()
                    override fun contentType(): MediaType? = null
                })
                .sentRequestAtMillis(-1L)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
            return creator
        }

        return execute
    }
}
