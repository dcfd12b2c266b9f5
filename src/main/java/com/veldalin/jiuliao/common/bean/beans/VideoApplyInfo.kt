package com.veldalin.jiuliao.common.bean.beans

/**
 * 描述:申请视频聊
 */
data class VideoApplyInfo(
    /**
     * 照片
     */
    var pic: String = "",
    /**
     * 照片不通过原因
     */
    var picAuditReason: String = "",
    /**
     * 0 未上传  1 审核中 2审核通过 3审核不过
     */
    var picStatus: String = "",
    /**
     * 视频不通过原因
     */
    var videoAuditReason: String = "",
    /**
     * 视频封面地址
     */
    var videoCover: String = "",
    /**
     * 0 未上传  1 审核中 2审核通过 3审核不过
     */
    var videoStatus: String = "",
    /**
     * 视频地址
     */
    var videoUrl: String = ""
)
