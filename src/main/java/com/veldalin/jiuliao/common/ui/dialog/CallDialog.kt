/*
 * Shows an incoming voice or video call as a dialog that cannot be cancelled, built from a
 * NetCallBean passed through the fragment arguments. newInstance packs the bean into the Bundle,
 * and initViews reads it back. initViews fills in the caller's avatar, nickname, animation and a
 * price line, then wires up the reject, accept and close controls. The dialog is closed through
 * GlobalDialogManager, both when the user rejects and when the shared phone-call view model
 * reports CALL_CLOSE. onStart raises TopDialogManager.remindShow and onDestroy clears it, so the
 * flag spans the dialog's life.
 */
package com.veldalin.jiuliao.common.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.NetCallBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.PhoneCallHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.GlobalDialogManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show

/**
 * 聊天 来电弹窗
 */
class CallDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(msg: NetCallBean): CallDialog {
            return CallDialog().apply {
                // 构造函数中不可以使用传参构造 必须使用setArguments(Bundle)传参
                arguments = Bundle().apply {
                    // The bean is stored under the name of IntentParamKey.MESSAGE, and initViews
                    // reads it back with the same key, so the two must stay in step.
                    putParcelable(IntentParamKey.MESSAGE.name, msg)
                }
            }
        }
    }

    /**
     * 通话状态
     */
    private val mVoiceChatViewModel = HuanViewModelManager.phoneCallViewModel

    /**
     * This layout must contain every view id that initViews looks up with
     * requireView().findViewById.
     */
    override fun getLayoutId() = R.layout.dialog_call

    override fun onStart() {
        super.onStart()
        // The flag is set here and reset only in onDestroy, so it stays raised from the first
        // start until the fragment is destroyed, not just while the dialog is visible.
        TopDialogManager.remindShow = true
        // Taps outside the dialog are ignored, and the key listener below consumes KEYCODE_BACK by
        // returning true while other keys return false. That leaves reject, close and accept as
        // the user's only ways out.
        dialog?.setCanceledOnTouchOutside(false)

        // 屏蔽返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TopDialogManager.remindShow = false
    }

    override fun initViews() {
        // The observer is bound to this fragment's lifecycle. Only the state CALL_CLOSE closes the
        // dialog without user input; every other state is ignored.
        mVoiceChatViewModel.currentVoiceState.observe(this, Observer {
            if (it == "CALL_CLOSE") {
                GlobalDialogManager.closeDialog()
            }
        })

        // If the arguments or the bean are missing, no view is filled and no click handler is set,
        // so the dialog shows only the layout's defaults.
        arguments?.let {
            val bean = it.getParcelable<NetCallBean>(IntentParamKey.MESSAGE.name)
            if (bean != null) {
                //头像
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_call_header).loadImage(bean.callerInfo.headPic, 120F, 120F)
                //昵称
                requireView().findViewById<TextView>(R.id.tv_call_nickname).text = bean.callerInfo.nickname

                // Any callType other than exactly "Video", including a different letter case,
                // takes the voice branch.
                val isVideo = bean.callType == "Video"
                if (isVideo) {
                    requireView().findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你视频通话..."
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani).setAnimation("json/ani_call_video_big.json")
                    // Price line precedence: freeText wins outright, then a free period, then a
                    // discount name, then a plain per-minute price; otherwise the line is hidden.
                    // The freeText branch sets the text without calling show(), so the line keeps
                    // whatever visibility it already had.
                    if (bean.freeText.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_price_tips).text = bean.freeText
                    } else if (bean.freeTimeLength > 0) {
                        // Example: freeTimeLength 30, beans 20 and an empty discountName give
                        // "前30秒免费 之后20金币/分钟". A non-empty discountName adds a second line naming
                        // the discount.
                        if (bean.discountName.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${bean.freeTimeLength}秒免费 之后${bean.beans}金币/分钟\n(对方正在使用${bean.discountName})"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${bean.freeTimeLength}秒免费 之后${bean.beans}金币/分钟"
                        }
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    } else if (bean.discountName.isNotEmpty()) {
                        // Reached only when there is no freeText and no free period, so the
                        // discount note follows the price on the same line.
                        requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                            "${bean.beans}金币/分钟(对方正在使用${bean.discountName})"
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    } else if (bean.beans > 0) {
                        // When beans is zero or less and nothing else applies, the code falls
                        // through to hiding the line.
                        requireView().findViewById<TextView>(R.id.tv_price_tips).text = "视频聊天${bean.beans}金币/分钟"
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_price_tips).hide()
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你语音通话..."
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani).setAnimation("json/ani_call_voice_big.json")
                    // Same precedence and price texts as the video branch; only the tip, the
                    // animation file and the plain-price wording differ.
                    if (bean.freeText.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_price_tips).text = bean.freeText
                    } else if (bean.freeTimeLength > 0) {
                        if (bean.discountName.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${bean.freeTimeLength}秒免费 之后${bean.beans}金币/分钟\n(对方正在使用${bean.discountName})"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${bean.freeTimeLength}秒免费 之后${bean.beans}金币/分钟"
                        }
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    } else if (bean.discountName.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                            "${bean.beans}金币/分钟(对方正在使用${bean.discountName})"
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    } else if (bean.beans > 0) {
                        requireView().findViewById<TextView>(R.id.tv_price_tips).text = "语音聊天${bean.beans}金币/分钟"
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_price_tips).hide()
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.ll_close).onClickNew {//拒接
                    // The refusal is reported to the view model before the dialog is closed.
                    mVoiceChatViewModel.refuseVoice()
                    GlobalDialogManager.closeDialog()
                }

                //接听
                requireView().findViewById<LinearLayout>(R.id.ll_receive).onClickNew {
                    // Accepting acts only when the view model's mType is "CALLED". For any other
                    // value the tap does nothing and the dialog stays open.
                    if (mVoiceChatViewModel.mType == "CALLED") {
                        // With no current activity to check permissions against, the dialog is
                        // simply closed without accepting.
                        CommonInit.instance.getCurrentActivity()?.let { context ->
                            PhoneCallHelper.checkPermissions(context, bean.callType == "Video") {
                                // checkPermissions is told whether this is a video call. When its
                                // callback reports false, nothing happens and the dialog stays
                                // open.
                                if (it) {
                                    // The call is accepted in the view model before navigating.
                                    // The activity is then opened with TYPE set to "CALLED",
                                    // matching the mType check above.
                                    mVoiceChatViewModel.acceptVoice()
                                    ARouter.getInstance()
                                        .build("/AGORA/activity/PhoneCallActivity")
                                        .with(
                                            Bundle().apply {
                                                putString("TYPE", "CALLED")
                                            }
                                        )
                                        .navigation()
                                    // The dialog is closed last, after navigation has been
                                    // started.
                                    GlobalDialogManager.closeDialog()

                                }
                            }
                        } ?: GlobalDialogManager.closeDialog()

                    }
                }


                //关闭
                requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
                    // Delegating to the reject button's click keeps a single reject path: the view
                    // model is told to refuse and the dialog is closed.
                    requireView().findViewById<LinearLayout>(R.id.ll_close).performClick()
                }
            }
        }

    }

    override fun configDialog() {
        // Centres the dialog and passes a vertical offset of 40 to setDialogSize.
        setDialogSize(gravity = Gravity.CENTER, offsetY = 40)
    }
}
