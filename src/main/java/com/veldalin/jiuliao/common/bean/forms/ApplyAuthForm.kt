package com.veldalin.jiuliao.common.bean.forms

/**
 *  申请认证的表单
 *
 */
data class ApplyAuthForm(
    var applyType: String = "",
    var pic: String?=null, //认证的图片照片
    var videoCover: String?=null, //视频封面
    var videoUrl: String?=null    //视频地址
)
