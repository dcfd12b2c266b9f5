/*
 * Shows a bottom dialog with the voice signature's review state, read from the activity-scoped
 * EditInfoViewModel. It offers to record again or cancel.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.record_voice.VoiceSignActivity
import com.veldalin.jiuliao.core.viewmodel.EditInfoViewModel

/**
 * 语音签名的状态（通过 / 未通过），可重新录制
 */
class VoiceStatusFragment : BaseDialogFragment() {

    /**
     * Shared with the host activity, so basicInfo must already be loaded there for the status to
     * show real data.
     */
    private val mEditInfoViewModel by activityViewModels<EditInfoViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_voice_status

    override fun initViews() {
        val voice = mEditInfoViewModel.basicInfo.value?.voice
        // Only the status "Reject" shows the failed-review text; anything else shows the recording
        // length, 0 seconds when no voice info exists.
        requireView().findViewById<TextView>(R.id.tv_status).text =
                if (voice?.voiceStatus == "Reject") "审核不通过" else "${voice?.length ?: 0}秒录音"
        requireView().findViewById<TextView>(R.id.tv_record).onClickNew {
            // Marks the shared view model with needFresh before opening the recording screen and
            // closing the dialog.
            mEditInfoViewModel.needFresh = true
            startActivity(Intent(requireContext(), VoiceSignActivity::class.java))
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }
}
