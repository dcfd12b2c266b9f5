/*
 * Requests the microphone permission before a call, and the camera permission as well for video.
 * It shows a toast when the permissions are refused and passes the granted flag to the callback.
 */
package com.veldalin.jiuliao.common.helper

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils

/**
 * 通话前的权限检查
 */
object PhoneCallHelper {
    /**
     * 语音通话要录音权限，视频通话另要相机权限，结果回调是否全部获得
     */
    fun checkPermissions(activity: Activity, isVideo: Boolean, callback: (Boolean) -> Unit) {
        // A caller that is not a FragmentActivity gets callback(false) at once, and no request is
        // made.
        val fragmentActivity = activity as? FragmentActivity ?: return callback(false)
        val permissions = if (isVideo) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }
        PermissionUtils.requestPermissions(fragmentActivity, permissions) { permission ->
            if (!permission.granted) {
                // The toast mentions the camera only for video calls.
                ToastUtils.show("通话需要录音${if (isVideo) "和相机" else ""}权限")
            }
            callback(permission.granted)
        }
    }
}
