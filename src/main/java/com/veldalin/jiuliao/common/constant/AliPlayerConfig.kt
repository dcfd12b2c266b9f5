/*
 * Sets the player cache limits: size in megabytes, duration in seconds, folder name.
 */
package com.veldalin.jiuliao.common.constant

object AliPlayerConfig {
    //缓存大小
    const val MaxSizeMB: Int = 500
    //缓存时长
    const val MaxDurationS: Long = 100
    //缓存地址
    const val cacheFile: String = "aliPlayer"
}
