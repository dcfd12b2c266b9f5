/*
 * Records a voice signature while the user reads a prompt, uploads it to OSS and saves it through
 * VoiceSignViewModel. The prompts load once through getSignPoints, and tv_change steps through
 * them with pointIndex. The record button checks the recorder shared in AudioRecordManager. When
 * idle, it asks for RECORD_AUDIO and starts. When recording, it stops, rejects clips under one
 * second and submits the rest. The button stays disabled from the start of the upload until a
 * failure or a save result enables it again. A successful save posts VoiceSignEvent and closes the
 * page.
 */
package com.veldalin.jiuliao.core.ui.record_voice

import android.Manifest
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.viewModels
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.events.VoiceSignEvent
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.act_voice_sign.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 录制语音签名（编辑资料、主页的语音入口打开）：照提示朗读，录完上传并保存，保存后待审核
 */
class VoiceSignActivity : BaseActivity() {

    private val mViewModel: VoiceSignViewModel by viewModels()

    private var recordFile: File? = null

    private var startTime = 0L

    //当前朗读的提示
    private var pointIndex = 0

    override fun getLayoutId(): Int = R.layout.act_voice_sign

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "语音签名")
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Each prompt load redraws using the current index.
        mViewModel.signPoints.observe(this) { showPoint() }
        mViewModel.saveResult.observe(this) {
            // A failed save enables the record button again, since submit disabled it, so the user
            // can try once more.
            if (it.isSuccess()) {
                ToastUtils.show("提交成功，等待审核")
                // Other EventBus subscribers learn from this event that a new signature was saved.
                EventBus.getDefault().post(VoiceSignEvent())
                finish()
            } else {
                tv_record_action.isEnabled = true
            }
        }
        mViewModel.getSignPoints()
    }

    override fun initEvents(rootView: View) {
        tv_change.onClickNew {
            // The index keeps growing and showPoint wraps it with modulo. For example, index 5
            // with 3 prompts shows the prompt at index 2.
            pointIndex++
            showPoint()
        }
        tv_record_action.onClickNew {
            if (AudioRecordManager.recorder == null) {
                // Recording starts only inside the permission callback, and only when permission
                // is granted.
                PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO)) { permission ->
                    if (permission.granted) {
                        startRecord()
                    } else {
                        ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
                    }
                }
            } else {
                // Whole seconds, with the fraction dropped: 0.8 s gives 0, which the check below
                // rejects.
                val length = (SystemClock.elapsedRealtime() - startTime) / 1000
                AudioRecordManager.destroy()
                // The label is reset even when the clip is then rejected as too short.
                tv_record_action.text = "开始录制"
                // 不满一秒的录音不提交
                if (length < 1) {
                    ToastUtils.show("录音时间太短")
                    return@onClickNew
                }
                submit(length)
            }
        }
    }

    private fun showPoint() {
        // Nothing is shown until the prompts have loaded, or when the list is empty.
        val points = mViewModel.signPoints.value?.points ?: return
        if (points.isEmpty()) return
        val point = points[pointIndex % points.size]
        tv_voice_title.text = point.voiceTitle
        tv_voice_content.text = point.voiceContent
    }

    private fun startRecord() {
        // The timestamp gives each recording its own file in cacheDir.
        val file = File(cacheDir, "voice_sign_${System.currentTimeMillis()}.aac")
        recordFile = file
        AudioRecordManager.start(file)
        startTime = SystemClock.elapsedRealtime()
        // The label changes here because recording starts only after permission is granted.
        tv_record_action.text = "结束录制"
    }

    /**
     * 上传录音后保存
     */
    private fun submit(length: Long) {
        val path = recordFile?.absolutePath ?: return
        // Stays disabled through the upload and the save, so a second submit cannot start. The
        // upload failure below and a failed save both enable it again.
        tv_record_action.isEnabled = false
        OssUpLoadManager.uploadFile(path, "user/voice", object : OssUpLoadManager.FileUploadCallback {
            override fun onProgress(currentSize: Long, totalSize: Long) {}

            override fun onResult(code: Int, imgPath: String?) {
                // Any code other than 1, or a null path, counts as a failed upload.
                if (code != 1 || imgPath == null) {
                    ToastUtils.show("上传失败")
                    tv_record_action.isEnabled = true
                    return
                }
                mViewModel.saveVoiceSign(imgPath, length)
            }
        })
    }

    override fun onDestroy() {
        // The recorder is released unconditionally, even if a recording is still running when the
        // page closes.
        super.onDestroy()
        //释放录音器
        AudioRecordManager.destroy()
    }
}
