package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 匿名语音首页数据
 */
class AnonymousBasicInfo(
        var waitingSeconds: Long = 0 //已等待匹配的秒数
) : Serializable
