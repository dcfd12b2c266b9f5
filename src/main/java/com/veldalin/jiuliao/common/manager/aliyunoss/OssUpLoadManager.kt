/*
 * Runs every upload as one job on a single-thread executor, so uploads from all callers go
 * strictly one after another in call order. Each job calls save, either directly or through
 * uploadWithCover for videos. It turns any exception into FAIL and posts the callbacks through
 * mainHandler. save makes a blocking OkHttp call, so it must only run on the worker thread.
 */
package com.veldalin.jiuliao.common.manager.aliyunoss

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper

import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit

import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.UUID
import java.util.concurrent.Executors

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 上传图片、语音、视频到对象存储：每个文件以 <dir>/<新文件名>.<扩展名> 为键，PUT 到资源地址下（StringHelper 拼出的地址），
 * 回调的是这个相对的键，显示时由 StringHelper.getOssImgUrl 等拼上资源地址。结果码 1 为成功，0 为失败；回调在主线程。
 */
object OssUpLoadManager {

    private const val SUCCESS = 1
    private const val FAIL = 0

    interface FileUploadCallback {
        fun onProgress(currentSize: Long, totalSize: Long)

        fun onResult(code: Int, imgPath: String?)
    }

    interface VideoUploadCallback {
        fun onProgress(currentSize: Long, totalSize: Long)

        /**
         * @param imgPath 视频封面（第一帧）
         */
        fun onResult(code: Int, videoPath: String, imgPath: String, width: Int, height: Int)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()

    /**
     * 按顺序上传，全部成功时回调各文件的键（与 paths 同序），有一个失败即回调失败
     */
    fun uploadFiles(paths: List<String>, dir: String, callback: (Int, List<String>?) -> Unit) {
        executor.execute {
            val urls = try {
                // map stops at the first file that throws. Files uploaded before it are not
                // removed, and the callback gets FAIL with a null list.
                paths.map { save(File(it), dir) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            mainHandler.post { callback(if (urls != null) SUCCESS else FAIL, urls) }
        }
    }

    fun uploadFile(path: String, dir: String, callback: FileUploadCallback) {
        executor.execute {
            val file = File(path)
            val url = try {
                save(file, dir)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            mainHandler.post {
                if (url != null) {
                    // Progress is reported only once, as already complete, and only after success.
                    // There are no intermediate progress calls.
                    callback.onProgress(file.length(), file.length())
                }
                callback.onResult(if (url != null) SUCCESS else FAIL, url)
            }
        }
    }

    /**
     * 上传视频，并取第一帧作封面上传
     */
    fun uploadVideo(path: String, videoDir: String, imgDir: String, callback: VideoUploadCallback) {
        executor.execute {
            val file = File(path)
            // Stores the video size in the shared PublishManager.total before uploading. The
            // cover's size is not counted.
            PublishManager.total = file.length()
            val result = try {
                uploadWithCover(file, videoDir, imgDir)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            mainHandler.post {
                if (result != null) {
                    callback.onProgress(file.length(), file.length())
                    callback.onResult(SUCCESS, result.videoUrl, result.coverUrl, result.width, result.height)
                } else {
                    // Failure still passes non-null values: empty keys and a 0 by 0 size.
                    callback.onResult(FAIL, "", "", 0, 0)
                }
            }
        }
    }

    private class VideoResult(val videoUrl: String, val coverUrl: String, val width: Int, val height: Int)

    private fun uploadWithCover(file: File, videoDir: String, imgDir: String): VideoResult {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.path)
            // A null frame aborts the job with an exception, so uploadVideo reports FAIL without
            // uploading anything.
            val frame = retriever.frameAtTime ?: throw IllegalStateException("no frame in ${file.path}")
            val cover = File(CommonInit.instance.app.cacheDir, "${UUID.randomUUID()}.jpg")
            try {
                cover.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // The video is uploaded before the cover, so a failed cover upload leaves the
                // video uploaded but still fails the call. Width and height come from the
                // extracted bitmap.
                return VideoResult(save(file, videoDir), save(cover, imgDir), frame.width, frame.height)
            } finally {
                // The temporary JPEG in the cache directory is deleted whether the uploads succeed
                // or throw.
                cover.delete()
            }
        } finally {
            retriever.release()
        }
    }

    private fun save(file: File, dir: String): String {
        // Example: dir "img" and file "a.png" give "img/<random UUID>.png". A file with no
        // extension gets ".bin".
        val key = "$dir/${UUID.randomUUID()}.${file.extension.ifEmpty { "bin" }}"
        val type = MediaType.parse(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
        val request = Request.Builder().url(StringHelper.getOssImgUrl(key)).put(RequestBody.create(type, file)).build()
        client.newCall(request).execute().use {
            // Any non-2xx status becomes an IOException, which the calling job turns into FAIL.
            // use closes the response in both cases.
            if (!it.isSuccessful) throw IOException("upload of ${file.name} answered ${it.code()}")
        }
        return key
    }
}
