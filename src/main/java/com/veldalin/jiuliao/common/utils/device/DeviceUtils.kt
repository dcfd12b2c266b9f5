/*
 * Reads the ANDROID_ID secure setting through the app context held by CommonInit, and returns an
 * empty string when that setting is null.
 */
package com.veldalin.jiuliao.common.utils.device

import android.provider.Settings
import com.veldalin.jiuliao.common.init.CommonInit

object DeviceUtils {
    fun getAndroidId(): String =
            Settings.Secure.getString(CommonInit.getInstance().getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
