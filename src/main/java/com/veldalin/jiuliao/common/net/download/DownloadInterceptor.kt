/*
 * Replaces each response body with a wrapper that counts bytes as they are read and reports the
 * running percentage of contentLength to the listener. Status and headers pass through unchanged.
 */
package com.veldalin.jiuliao.common.net.download

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * 包装下载的返回体，读取时按已读字节数向 listener 报告进度
 */
class DownloadInterceptor(private val listener: DownloadListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body() ?: return response
        return response.newBuilder().body(ProgressBody(body, listener)).build()
    }

    private class ProgressBody(private val body: ResponseBody, private val listener: DownloadListener) : ResponseBody() {

        /**
         * Lazy, so every source() call returns the same counting source. A new wrapper per call
         * would restart totalRead.
         */
        private val source: BufferedSource by lazy { Okio.buffer(counting(body.source())) }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source

        private fun counting(source: Source): Source = object : ForwardingSource(source) {
            var totalRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read != -1L) {
                    totalRead += read
                }
                // An unknown length (-1) reports no progress.
                val length = contentLength()
                if (length > 0) {
                    // Reported on every read, end of stream included, on the reading thread.
                    // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25, computed in Long
                    // before narrowing to Int.
                    listener.onProgress((totalRead * 100 / length).toInt())
                }
                return read
            }
        }
    }
}
