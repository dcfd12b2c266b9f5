package com.veldalin.jiuliao.common.bean.beans

/**
 * 开屏广告的配置
 * @param playSeconds 倒计时秒数，为空时用默认值
 */
class ShareConfig(var playSeconds: Int? = null)
