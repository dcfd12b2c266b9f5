package com.veldalin.jiuliao.common.manager.aliyunoss

/**
 * 发布上传的进度信息
 */
object PublishManager {

    /**
     * 正在上传的视频的总字节数
     */
    var total: Long = 0L
}
