package com.veldalin.jiuliao.core.ui.record_voice

import android.os.Bundle
import android.view.View
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.core.R

/**
 * 录制语音签名（编辑资料、主页的语音入口打开）
 */
class VoiceSignActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_voice_sign

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放录音器
        AudioRecordManager.destroy()
    }
}
