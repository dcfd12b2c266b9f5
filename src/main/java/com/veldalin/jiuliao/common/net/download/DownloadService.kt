/*
 * Declares a GET to any URL. Because of @Streaming, Retrofit returns the body unread, and the
 * caller must consume and close it.
 */
package com.veldalin.jiuliao.common.net.download

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 文件下载，边下边写，不把整个文件读进内存
 */
interface DownloadService {
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>
}
