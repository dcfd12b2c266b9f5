/*
 * Guesses whether the device is rooted: true when the build tags contain test-keys, or when any of
 * the listed su binary paths exists on disk.
 */
package com.veldalin.jiuliao.common.utils.device

import android.os.Build
import java.io.File

object CheckRootUtils {
    private val suPaths = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    )

    /**
     * 系统为测试签名，或者能找到 su 时认为已 root
     */
    fun isRoot(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        return suPaths.any { File(it).exists() }
    }
}
