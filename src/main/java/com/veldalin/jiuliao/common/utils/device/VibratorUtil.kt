/*
 * Vibrates the device once for the given number of milliseconds, picking the API that fits the
 * platform level.
 */
package com.veldalin.jiuliao.common.utils.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtil {
    /**
     * 振动 milliseconds 毫秒
     */
    fun vibrate(milliseconds: Long, context: Context) {
        // Returns without vibrating when the service is missing or is not a Vibrator.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // API 26 and above use a one-shot effect at default amplitude; older levels use the
        // deprecated overload that takes a duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(milliseconds)
        }
    }
}
