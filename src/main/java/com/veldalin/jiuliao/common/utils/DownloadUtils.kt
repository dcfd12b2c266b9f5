/*
 * Downloads a file from a URL into a folder and reports each stage to a DownloadListener. The
 * constructor builds one Retrofit instance whose OkHttp client carries a DownloadInterceptor bound
 * to that same listener, and every download call reuses it. download fetches the body, copies its
 * bytes to disk on an IO thread through writeFile, then reports the result on the Android main
 * thread.
 */
package com.veldalin.jiuliao.common.utils

import com.veldalin.jiuliao.common.net.download.DownloadInterceptor
import com.veldalin.jiuliao.common.net.download.DownloadListener
import com.veldalin.jiuliao.common.net.download.DownloadService

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class DownloadUtils(baseUrl: String, var listener: DownloadListener) {

    private val TAG = "DownloadUtils"
    /**
     * Seconds, used only as the connect timeout, so read and write timeouts stay at OkHttp's
     * defaults.
     */
    private val DEFAULT_TIMEOUT = 15
    var loading = false

    private val retrofit: Retrofit

    init {
        val interceptor = DownloadInterceptor(listener)
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    fun download(url: String, folderPath: String, fileName: String) {
        // Runs synchronously on the caller's thread, before the request starts.
        listener.onStartDownload()
        val service = retrofit.create(DownloadService::class.java)
        service.download(url)
                .map { it.byteStream() }
                .observeOn(Schedulers.io())
                .map { inputStream -> writeFile(inputStream, folderPath, fileName) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> if (result != null && result.exists()) listener.onFinishDownload(result.path) else listener.onFail("FileNotFoundException") },
                        { result -> listener.onFail(result.message.toString()) }
                )
    }

    private fun writeFile(inputString: InputStream, folderPath: String, fileName: String): File? {
        val file = File(folderPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        val saveFile = File(folderPath + "/" + fileName)
        if (saveFile.exists()) {
            saveFile.delete()
        }

        try {
            FileOutputStream(saveFile).use { fileOutputStream ->
            val buffer = ByteArray(1024)
            var len = inputString.read(buffer)
            // read returns -1 at end of stream, and each pass writes only the len bytes actually
            // read, which can be fewer than 1024.
            while (len != -1) {
                fileOutputStream.write(buffer, 0, len)
                len = inputString.read(buffer)
            }
            inputString.close()
            fileOutputStream.close()
            return saveFile
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw FileNotFoundException("FileNotFoundException")
        } catch (e: IOException) {
            e.printStackTrace()
            throw IOException("IOException")
        } finally {
            inputString.close()
        }
        // Not reached: write errors are passed on to the subscriber, which reports them.
        return null
    }
}
