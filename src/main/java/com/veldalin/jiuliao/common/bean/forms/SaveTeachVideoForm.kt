package com.veldalin.jiuliao.common.bean.forms

/**
 * 保存教学视频
 */
class SaveTeachVideoForm(var videoId: Long = 0L)
