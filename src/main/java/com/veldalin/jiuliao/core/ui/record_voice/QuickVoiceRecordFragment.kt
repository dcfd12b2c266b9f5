/*
 * A bottom dialog that records one quick voice clip and submits it. The single button toggles on
 * the recorder shared in AudioRecordManager. When that recorder is null, the button starts a
 * recording into a new cache file. Otherwise it stops the recording, measures the length in whole
 * seconds and uploads the file to OSS. The uploaded URL goes to the activity-scoped
 * QuickVoiceViewModel as an add when bean.add is true, or otherwise as an update of bean.voiceId.
 */
package com.veldalin.jiuliao.core.ui.record_voice

import android.os.SystemClock
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceIndexBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import java.io.File

/**
 * 录制快捷语音：bean.isAdd 为 true 时新增到 bean.period 时段，否则重新录制 bean.voiceId；
 * 结果交给页面的 QuickVoiceViewModel（addVoiceResult / updateVoiceResult）
 */
class QuickVoiceRecordFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(bean: QuickVoiceIndexBean): QuickVoiceRecordFragment {
            val fragment = QuickVoiceRecordFragment()
            // The bean is stored as a Parcelable under the name of IntentParamKey.BEAN, which
            // initViews reads back.
            fragment.arguments = android.os.Bundle().apply { putParcelable(IntentParamKey.BEAN.name, bean) }
            return fragment
        }
    }

    /**
     * Activity-scoped, so results land in the instance the hosting page observes. It is lazy
     * because requireActivity only works once the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(QuickVoiceViewModel::class.java) }

    private var recordFile: File? = null

    /**
     * Holds elapsedRealtime at the start of recording. That clock is not moved by changes to the
     * wall clock.
     */
    private var startTime = 0L

    override fun getLayoutId() = R.layout.dialog_quick_voice_record

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }

    override fun initViews() {
        // Without the bean no views are filled in and the button gets no listener.
        val bean = arguments?.getParcelable<QuickVoiceIndexBean>(IntentParamKey.BEAN.name) ?: return
        val root = requireView()
        root.findViewById<TextView>(R.id.tv_time_range).text = bean.timeRange
        val tvAction = root.findViewById<TextView>(R.id.tv_record_action)
        tvAction.onClickNew {
            // A null recorder means idle, so the tap starts recording. A non-null recorder means a
            // recording is running, so the tap stops it.
            if (AudioRecordManager.recorder == null) {
                startRecord()
                tvAction.text = "结束录制"
            } else {
                // Integer division drops the fraction: a 2.9 s recording is sent as 2.
                val length = (SystemClock.elapsedRealtime() - startTime) / 1000
                AudioRecordManager.destroy()
                tvAction.text = "开始录制"
                submit(bean, length)
            }
        }
    }

    override fun onDestroyView() {
        // Stops a recording that is still running when the dialog's view goes away, so the shared
        // recorder is released.
        if (AudioRecordManager.recorder != null) {
            AudioRecordManager.destroy()
        }
        super.onDestroyView()
    }

    private fun startRecord() {
        // The timestamp gives each recording its own file in the cache directory.
        val file = File(requireContext().cacheDir, "quick_voice_${System.currentTimeMillis()}.aac")
        recordFile = file
        AudioRecordManager.start(file)
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * 上传录音后提交；成功后由页面关闭本弹窗
     */
    private fun submit(bean: QuickVoiceIndexBean, length: Long) {
        // If no recording was started, nothing is uploaded.
        val path = recordFile?.absolutePath ?: return
        // Reading the lazy value now resolves it while the fragment is attached. The callback may
        // run after detach, when requireActivity would throw.
        val vm = viewModel
        OssUpLoadManager.uploadFile(path, "user/voice", object : OssUpLoadManager.FileUploadCallback {
            override fun onProgress(currentSize: Long, totalSize: Long) {}

            override fun onResult(code: Int, imgPath: String?) {
                // Any code other than 1, or a null path, is shown as an upload failure, and
                // nothing is submitted.
                if (code != 1 || imgPath == null) {
                    ToastUtils.show("上传失败")
                    return
                }
                // Either branch returns its result through addVoiceResult or updateVoiceResult,
                // not through this dialog.
                if (bean.add) {
                    vm.addQuickVoice(bean.period, imgPath, length)
                } else {
                    vm.updateQuickVoice(bean.voiceId, imgPath, length)
                }
            }
        })
    }
}
