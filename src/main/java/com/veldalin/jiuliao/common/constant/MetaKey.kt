package com.veldalin.jiuliao.common.constant

/**
 * 清单文件MetaData 常量
 */
object MetaKey {
    /**
     * Umeng 渠道统计， 渠道key
     */
    const val DOWNLOAD_CHANNEL = "UMENG_CHANNEL"
}
