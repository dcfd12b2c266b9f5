package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 创建主播节目表单
 * programId 节目号
 * seconds 程序直播时长
 * reportTypeValue 关闭直播间原因
 * pics 上传的图片字段 多张图片用,(逗号)拼接
 * reason 填写的曝光原因
 *
 */
class AnchorProgramForm(
        var programId: Long = -1,
        var seconds: Int = -1,
        var pics: String = "",
        var reportTypeValue: String = "",
        var monitorType: String = "",
        var reason: String = ""
) : Serializable
