/*
 * Shows a one-to-one call held in the shared phoneCallViewModel. On start, it either stops the
 * floating-window service when returning from it, or, for a new CALLING launch, builds a
 * CreateCommunicationForm from the extras and asks the view model to create the call. The screen
 * then follows three LiveData values: the target user, the call state and the duration. Each state
 * or duration change redraws the status text and buttons, and CALL_CLOSE finishes the page. A
 * refusal returned by call creation is kept and shown on destroy.
 */
package com.veldalin.jiuliao.core.ui.call.phone

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.forms.CreateCommunicationForm
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.service.PhoneCallFloatingService
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_phone_call.*

/**
 * 一对一通话页：显示对方与通话状态，接听 / 拒接 / 挂断都交给 HuanViewModelManager.phoneCallViewModel
 * TYPE 为 CALLING 时按参数向 UserId 发起通话；CALLED（被叫接听）与 From_Floating（从悬浮窗回来）显示当前通话
 * 最小化时收起为悬浮窗 PhoneCallFloatingService；通话状态变为 CALL_CLOSE 时关闭
 */
class PhoneCallActivity : BaseActivity() {

    // A shared instance rather than an activity-scoped view model, so the call continues while the
    // page is minimised.
    private val mViewModel = HuanViewModelManager.phoneCallViewModel

    override fun getLayoutId(): Int = R.layout.activity_phone_call

    /** 发起通话被拒（如余额不足）：本页关闭后在回到的页面上弹出充值 */
    private var refusal: ResponseError? = null

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (intent.getStringExtra("From_Floating") == "True") {
            stopService(Intent(this, PhoneCallFloatingService::class.java))
        } else if (intent.getStringExtra("TYPE") == "CALLING" && savedInstanceState == null) {
            // Reached only on a fresh CALLING launch, because savedInstanceState == null stops a
            // recreated activity from creating the call a second time.
            val form = CreateCommunicationForm(
                    intent.getLongExtra("UserId", 0L),
                    intent.getStringExtra("call_type") ?: "",
                    intent.getStringExtra("call_source_type") ?: "",
                    intent.getStringExtra("call_invite_id"),
                    if (intent.getBooleanExtra("call_use_free", false)) "1" else "0",
                    intent.getStringExtra("call_prod_id")
            )
            // The callback only stores the refusal; it is acted on in onDestroy.
            mViewModel.createCommunication(form) { refusal = it }
        }
        mViewModel.targetUserBean.observe(this, Observer { user ->
            textName.text = user?.nickname
            imageAvatar.loadImage(user?.headPic)
        })
        mViewModel.currentVoiceState.observe(this, Observer { showState(it) })
        // Duration changes only the accept-state text, so this redraws using the current state.
        mViewModel.duration.observe(this, Observer { showState(mViewModel.currentVoiceState.value) })
    }

    override fun initEvents(rootView: View) {
        textMinimize.onClickNew {
            // Without overlay permission, the page stays open and only a toast is shown.
            if (PermissionUtils.checkFloatPermission(this)) {
                startService(Intent(this, PhoneCallFloatingService::class.java))
                finish()
            } else {
                ToastUtils.show("请开启悬浮窗权限")
            }
        }
        textAccept.onClickNew {
            // Only the called side can accept.
            if (mViewModel.mType == "CALLED") mViewModel.acceptVoice()
        }
        textRefuse.onClickNew { mViewModel.refuseVoice() }
        textHangUp.onClickNew {
            // 接通后挂断；主叫未接通时取消呼叫
            if (mViewModel.currentVoiceState.value == "CALL_ACCEPT") mViewModel.hangUpVoice()
            else mViewModel.cancelVoice("Cancel")
        }
    }

    private fun showState(state: String?) {
        // Example: CALL_ACCEPT with duration 65 formats 65 into the accept string, and a null
        // duration formats as 0.
        textState.text = when (state) {
            "CALL_CALLING" -> getString(R.string.phone_call_state_calling)
            "CALL_WAIT_ACCEPT" -> getString(R.string.phone_call_state_wait_accept)
            "CALL_ACCEPT" -> getString(R.string.phone_call_state_accept, (mViewModel.duration.value ?: 0L).toInt())
            "CALL_CLOSE" -> getString(R.string.call_close_tip)
            else -> ""
        }
        // 被叫等待接听时可接听或拒接，其余状态只可挂断
        val waitAccept = state == "CALL_WAIT_ACCEPT" && mViewModel.mType == "CALLED"
        textAccept.visibility = if (waitAccept) View.VISIBLE else View.GONE
        textRefuse.visibility = if (waitAccept) View.VISIBLE else View.GONE
        textHangUp.visibility = if (waitAccept) View.GONE else View.VISIBLE
        // Finishing on CALL_CLOSE also leads to onDestroy, which shows any stored refusal.
        if (state == "CALL_CLOSE") finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 此时当前页面已是回到的页面（没有时不弹）
        refusal?.let { AppHelper.showBalanceNotEnoughFragment(it) }
    }
}
