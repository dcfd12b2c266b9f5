/*
 * Download lifecycle callbacks. DownloadInterceptor calls onProgress on every read of the body.
 */
package com.veldalin.jiuliao.common.net.download

/**
 * 下载过程的回调
 */
interface DownloadListener {
    fun onStartDownload()

    /**
     * 已下载的百分比，0..100
     */
    fun onProgress(progress: Int)

    fun onFinishDownload(filePath: String)

    fun onFail(errorInfo: String)
}
