/*
 * Shows the current message settings and changes them one field at a time. Every displayed value
 * comes from the view model's settingData, which is loaded once when the screen opens. The three
 * fee rows open a picker over the fee list stored in the last loaded setting. The three switches
 * send the opposite of their current state. Each change goes to updateSetting as a SettingForm
 * with just that one field filled. A switch's selected state is only changed in showSetting, so a
 * tap shows up only when settingData emits again.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.CallFee
import com.veldalin.jiuliao.common.bean.beans.MessageSettingBean
import com.veldalin.jiuliao.common.bean.forms.SettingForm
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.MessageSettingViewModel
import com.veldalin.jiuliao.core.widgets.optionsPicker
import kotlinx.android.synthetic.main.act_message_setting.*

/**
 * 消息设置，路由 /message/activity/MessageSettingActivity：私信、语音、视频的价格（从 CallFee 里选），
 * 语音、视频接听和新消息提醒开关；开关按存下的状态显示
 */
class MessageSettingActivity : BaseActivity() {

    private val mViewModel: MessageSettingViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.act_message_setting

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "消息设置"
        // This observer is the only place that writes setting values into the views; every
        // emission redraws all six rows.
        mViewModel.settingData.observe(this, Observer { showSetting(it) })
        mViewModel.getSetting()
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        // The receiver lambda picks the matching fee list out of the loaded MessageSettingBean,
        // and the form lambda builds a SettingForm that carries only the chosen fee.
        ll_msg_fee.onClickNew { pickFee("私信价格", { msgFeeDetailList }) { SettingForm(msgFee = it.fee) } }
        ll_voice_fee.onClickNew { pickFee("语音价格", { voiceFeeDetailList }) { SettingForm(voiceFee = it.fee) } }
        ll_video_fee.onClickNew { pickFee("视频价格", { videoFeeDetailList }) { SettingForm(videoFee = it.fee) } }
        // 开关发出与当前相反的状态，等存下后再显示
        iv_voice_answer.onClickNew { mViewModel.updateSetting(SettingForm(voiceAnswer = switchTo(it))) }
        iv_video_answer.onClickNew { mViewModel.updateSetting(SettingForm(videoAnswer = switchTo(it))) }
        iv_msg_remind.onClickNew { mViewModel.updateSetting(SettingForm(msgRemind = switchTo(it))) }
    }

    // The value is sent as the string "False" or "True", not a Boolean. A selected (on) switch
    // sends "False" and an unselected one sends "True".
    private fun switchTo(view: View) = if (view.isSelected) "False" else "True"

    private fun pickFee(title: String, fees: MessageSettingBean.() -> List<CallFee>, form: (CallFee) -> SettingForm) {
        // Does nothing if the settings have not loaded yet, or if the chosen fee list is empty, so
        // the picker never opens with no options.
        val list = mViewModel.settingData.value?.fees() ?: return
        if (list.isEmpty()) return
        // options1 is the index of the chosen row; getOrNull skips the update if the index falls
        // outside the list.
        optionsPicker<CallFee>(title) { options1, _ ->
            list.getOrNull(options1)?.let { mViewModel.updateSetting(form(it)) }
        }.apply { setPicker(list) }.show()
    }

    private fun showSetting(data: MessageSettingBean) {
        // A null msgFee shows "未设置"; a value of 10 shows "10金币/条". Voice and video fees are shown
        // per minute with no null check here.
        tv_msg_fee.text = data.msgFee?.let { "${it}金币/条" } ?: "未设置"
        tv_voice_fee.text = "${data.voiceFee}金币/分钟"
        tv_video_fee.text = "${data.videoFee}金币/分钟"
        iv_voice_answer.isSelected = data.voiceAnswer
        iv_video_answer.isSelected = data.videoAnswer
        iv_msg_remind.isSelected = data.msgRemind
    }
}
