/*
 * Shows a full-screen local camera preview once camera permission is granted, and then opens the
 * beauty settings dialog over it. initViews keeps the screen on, makes the status bar transparent
 * and asks for permission. If permission is granted, the camera is set up through AgoraManager,
 * drawn into a TextureView and started, and the first beauty setting is applied. onDestroy stops
 * capture even when capture never started.
 */
package com.veldalin.jiuliao.core.ui.call.preview

import android.Manifest
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import com.veldalin.jiuliao.common.agora.AgoraManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.call.beauty.BeautySettingDialogFragment
import com.veldalin.jiuliao.core.ui.call.beauty.BeautySettingViewModel

class PreviewActivity: BaseActivity() {
    private val TAG = PreviewActivity::class.java.simpleName

    private val mBeautySettingViewModel: BeautySettingViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.act_preview

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StatusBarUtil.setTransparent(this)
        checkPermission()

        findViewById<ImageView>(R.id.iv_close).onClickNew {
            finish()
        }
    }

    private fun checkPermission() {
        // The callback has three outcomes: the permission is granted, it is denied but can be
        // asked for again, or it is denied permanently, which sends the user to system settings.
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.CAMERA)) {
            if (it.granted) {
                logger.info("获取权限成功")
                setupLocalVideo()

                // The dialog is opened only after capture has started, so beauty changes have a
                // live preview to act on.
                val fragment = BeautySettingDialogFragment.newInstance(true)
                fragment.show(supportFragmentManager, "BeautySettingDialogFragment")
            } else if (it.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }

    private fun setupLocalVideo() {
        initCamera()
    }

    private fun initCamera() {
        // The profile is applied first, then picture size, frame rate and facing are set. Capture
        // starts only after the preview surface is attached.
        AgoraManager.setCameraVideoManagerProfile()
        AgoraManager.mVideoManager.setPictureSize(960, 480)
        AgoraManager.mVideoManager.setFrameRate(16)
        AgoraManager.mVideoManager.setFacing(0)
        val texture = TextureView(this)
        // The TextureView fills the container before it becomes the preview target.
        findViewById<FrameLayout>(R.id.big_video_view_container).addView(texture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        AgoraManager.mVideoManager.setLocalPreview(texture, "Surface1")
        AgoraManager.mVideoManager.startCapture()

        // This runs after startCapture, so the first beauty setting applies to frames that are
        // already flowing.
        mBeautySettingViewModel.setFirstBeauty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is called even if permission was refused and capture never started.
        AgoraManager.mVideoManager.stopCapture()
    }
}
