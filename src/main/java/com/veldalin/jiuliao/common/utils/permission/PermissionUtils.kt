/*
 * Wraps RxPermissions in callback-style helpers for runtime permissions. requestPermissions is the
 * base helper: it asks for all given permissions as one combined Permission result and passes that
 * result to the callback. checkAndRequestPermissionWithSettingDialog builds on it and adds a
 * dialog for permanently denied permissions. checkPhotoPermission also builds on it and reduces
 * the result to a Boolean for camera and storage. The float and single-permission checks only read
 * the current state and never prompt the user.
 */
package com.veldalin.jiuliao.common.utils.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.common.utils.permission.rxpermission.Permission
import com.veldalin.jiuliao.common.utils.permission.rxpermission.RxPermissions

/**
 * 运行时权限
 */
object PermissionUtils {

    /**
     * 申请权限，多个权限合并为一个结果回调
     */
    fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, callback: (Permission) -> Unit) {
        // A stream error is only logged, so in that case the callback is never called.
        RxPermissions(activity).requestEachCombined(*permissions).subscribe({ callback(it) }, { ULog.e("PermissionUtils", it.toString()) })
    }

    /**
     * 申请权限，被永久拒绝时弹框引导去设置页打开
     */
    fun checkAndRequestPermissionWithSettingDialog(activity: FragmentActivity, permissions: Array<String>, callback: (Permission) -> Unit) {
        // Not granted and no rationale means the user chose not to be asked again; the dialog's
        // button opens the app settings page, and the callback gets the result whether or not the
        // dialog shows.
        requestPermissions(activity, permissions) { permission ->
            if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                AlertDialog.Builder(activity)
                        .setMessage("权限已被禁止，请到设置中打开")
                        .setPositiveButton("去设置") { _, _ -> PhoneUtils.gotoPermissionSetting(activity) }
                        .setNegativeButton("取消", null)
                        .show()
            }
            callback(permission)
        }
    }

    /**
     * 选择照片、拍摄需要的相机和存储权限
     */
    fun checkPhotoPermission(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Combined result: true only when both camera and storage are granted.
            callback(it.granted)
        }
    }

    /**
     * 是否有悬浮窗权限
     */
    fun checkFloatPermission(context: Context): Boolean {
        // Below API 23 drawing overlays needs no runtime grant, so it counts as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    fun checkSinglePermission(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
