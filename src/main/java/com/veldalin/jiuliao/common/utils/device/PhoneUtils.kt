/*
 * Opens the system app-details settings page for this package, so the user can turn permissions on
 * there.
 */
package com.veldalin.jiuliao.common.utils.device

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PhoneUtils {
    /**
     * 打开本应用的系统设置页，去开启权限
     */
    fun gotoPermissionSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // NEW_TASK lets a context that is not an activity start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
