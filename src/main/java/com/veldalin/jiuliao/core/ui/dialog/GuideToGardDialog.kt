/*
 * Shows a prompt offering to spend coins on guard angels for the user described by a
 * GuardInfoBean, and asks GuardModel to open the guard when the user confirms. The bean travels
 * through fragment arguments from newInstance to initViews. initViews fills the texts, attaches
 * the target to a local chat user held by the view model, and wires the buttons. The view model's
 * openGuardResult, observed from onCreate, closes the dialog and posts the result on the EventBus
 * on success, or hands a non-null error to the low-balance screen on failure.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.GuardInfoBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.OpenGuardForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GuardModel
import kotlinx.android.synthetic.main.dialog_guide_to_guard.*
import org.greenrobot.eventbus.EventBus

class GuideToGardDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the bean as a Parcelable under the name of IntentParamKey.BEAN, the same key
         * initViews reads back; keeping it in the fragment arguments lets it survive fragment
         * recreation.
         */
        fun newInstance(info: GuardInfoBean): GuideToGardDialog {
            val dialog = GuideToGardDialog()

            val bundle = Bundle()

            bundle.putParcelable(IntentParamKey.BEAN.name, info)

            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * The viewModels() delegate scopes this to the fragment, so initViews, the click handler and
     * the result observer all share one GuardModel instance.
     */
    private val mViewModel: GuardModel by viewModels()

    override fun getLayoutId() = R.layout.dialog_guide_to_guard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is the lifecycle owner here, so results stop arriving once it is destroyed;
        // requireT is only called on the success branch.
        mViewModel.openGuardResult.observe(this, Observer {
            if (it.isSuccess()) {
                dismiss()
                EventBus.getDefault().post(it.requireT())
            } else {
                //余额不足
                it.error?.let {
                    AppHelper.showBalanceNotEnoughFragment(it)
                }
            }
        })
    }

    private var user: RoomUserChatExtra? = null

    override fun initViews() {
        val info = arguments?.getParcelable<GuardInfoBean>(IntentParamKey.BEAN.name)


        // When the arguments hold no bean, nothing is bound and no click listener is set, so
        // okText, cancelText and ivClose do nothing.
        info?.let {
            // The target user is attached to the local user and stored on the view model before
            // any button is wired, so targetUserInfo is already set when a tap on okText calls
            // openGuard.
            user = RongMessageUtils.defaultLocalUser()
            val target = TargetUserObj()
            target.headPic = it.targetUserPic
            target.nickname = it.targetUserName
            target.userId = it.targetUserId
            user?.targetUserObj = target
            mViewModel.targetUserInfo = user

            sdv_guard_head.loadImage(it.giftPic, 100f, 82f)

            // The flags arrive as strings. A hideGuard of "True" picks the wording for continuing
            // (action "GoOn") or starting a guard; any other value picks the wording for becoming
            // first.
            if (it.hideGuard == "True"){
                if (it.action == "GoOn"){
                    tv_guard_tips.text = "花费${it.needBeans}金币送出${it.needNum}个守护天使 守护时间延续${it.unitDays}天"
                    titleText.text = "继续守护"
                    okText.text = "继续守护"
                    cancelText.text = "不再继续"
                }else{
                    tv_guard_tips.text = "花费${it.needBeans}金币送出${it.needNum}个守护天使 成为ta的守护"
                    titleText.text = "成为守护"
                    okText.text = "成为守护"
                    cancelText.text = "继续单身"
                }
            }else{
                tv_guard_tips.text = "花费${it.needBeans}金币送出${it.needNum}个守护天使 成为守护第一"
                // A userId of 0L selects the becoming-first texts, and any other id selects the
                // replacing texts.
                if (it.userId == 0L){
                    titleText.text = "成为守护"
                    okText.text = "成为守护第一"
                }else{
                    titleText.text = "取代守护"
                    okText.text = "立即取代"
                }

                cancelText.text = "继续单身"
            }

            okText.onClickNew { _ ->
                val hide = if (it.userId == 0L) "False" else "True"
                // The toast text stays empty unless hideGuard is "True" and action is "GoOn", the
                // same case that shows the continue wording.
                var toastStr : String = ""
                if (it.hideGuard == "True" && it.action == "GoOn")
                    toastStr = "守护成功，时间延续${it.unitDays}天"

                mViewModel.openGuard(OpenGuardForm(it.targetUserId, it.needNum, hide), toastStr)
            }
            cancelText.onClickNew {
                dismiss()
            }

            ivClose.onClickNew {
                dismiss()
            }
        }
    }

    override fun configDialog() {
        setDialogSize(17,30)
    }
}
