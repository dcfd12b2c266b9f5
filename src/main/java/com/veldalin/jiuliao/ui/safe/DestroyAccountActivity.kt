/*
 * Runs a multi-step account-deletion screen whose current step lives in the state property, and
 * whose setter redraws the button and the two step views. initViews registers the result observer
 * and sets step 0. Choosing a reason moves to step 2, and the button then advances to step 3,
 * which starts a ten-second countdown that ends in step 4. At step 4 the button hands the reason
 * to the view model's checkDestroy. The applyResult observer then either logs out and opens the
 * welcome screen, or shows a dialog built from the returned error.
 */
package com.veldalin.jiuliao.ui.safe

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.PhoneCallViewModel
import com.veldalin.jiuliao.support.LoginManager
import com.veldalin.jiuliao.ui.welcome.WelcomeActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.activity_destroy_account.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class DestroyAccountActivity : BaseVMActivity<DestroyAccountModel>() {

    /**
     * Every assignment, including state++ and the countdown's own completion, runs this setter, so
     * the UI only changes through it. Values outside 0, 2, 3 and 4 leave the views untouched.
     */
    private var state = 0
        set(value) {
            field = value
            when (value) {
                0 -> {
                    apply_cancel.isEnabled = false
                    view_state_1.show()
                    view_state_2.hide()
                }
                1 -> {
                    apply_cancel.text = "下一步"
                    apply_cancel.isEnabled = true
                }
                2 -> {
                    apply_cancel.text = "下一步"
                    apply_cancel.isEnabled = true
                }
                3 -> {
                    view_state_1.hide()
                    view_state_2.show()
                    apply_cancel.isEnabled = false
                    apply_cancel.text = "申请注销(10s)"
                    // intervalRange emits 1 through 10, one value per second, starting at once.
                    // The label goes from 10 - 1 = 9s down to 10 - 10 = 0s, and then onComplete
                    // moves the screen to step 4.
                    dispose = Observable.intervalRange(
                        1,
                        10,
                        0,
                        1,
                        TimeUnit.SECONDS
                    ).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({
                            apply_cancel.text = "申请注销(${10 - it}s)"
                        }, {

                        }, {
                            state = 4
                            logger.info("倒计时完成")
                        }
                        )
                }
                4 -> {
                    apply_cancel.text = "申请注销"
                    apply_cancel.isEnabled = true
                }
            }
        }


    /**
     * Holds the running countdown so onDestroy can stop it before its callbacks touch views of a
     * finished activity.
     */
    var dispose: Disposable?=null

    override fun getLayoutId() = R.layout.activity_destroy_account

    @SuppressLint("SetTextI18n")
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        // The observer is registered before the first state assignment, so it is in place before
        // any request can be made.
        prepareViewModel()

        header.initHeaderView(titleTxt = "账号注销")
        state = 0
    }

    @SuppressLint("SetTextI18n")
    override fun initEvents(rootView: View) {


        header.imageViewBack.onClickNew {
            finish()
        }
        // What a click does depends on state. Only steps 2 and 4 react, and clicks during the
        // countdown do nothing.
        apply_cancel.onClickNew {
            clickAction()
        }
        // Any choice in the group clears the separate radio_5 option, hides the free-text reason
        // and enables the button through state 2.
        main_radio_group.setOnCheckedChangeListener { group, checkedId ->
            radio_5.isChecked = false
            et_reason.hide()
            state = 2
            when (checkedId) {
                R.id.radio_1 -> {
                    logger.info("radio_1")
                    mViewModel.currentSelectReason = 1
                }
                R.id.radio_2 -> {
                    logger.info("radio_2")
                    mViewModel.currentSelectReason = 2
                }
                R.id.radio_3 -> {
                    logger.info("radio_3")
                    mViewModel.currentSelectReason = 3
                }
                R.id.radio_4 -> {
                    logger.info("radio_4")
                    mViewModel.currentSelectReason = 4
                }
            }
        }

        //其他场景
        radio_5.onClickNew {
            state = 2
            mViewModel.currentSelectReason = 5
            // When a group button was checked, clearCheck fires the group listener with no id.
            // That listener hides et_reason and unchecks radio_5, so et_reason.show and toggle
            // must come after clearCheck to leave the free-text option visible and checked.
            main_radio_group.clearCheck()
            et_reason.show()
            radio_5.toggle()
        }
    }

    override fun showLoadState(state: NetState) {
    }

    private fun clickAction() {
        when (state) {
            2 -> {
                // Goes from 2 to 3 through the setter, which swaps the views and starts the
                // countdown.
                state++
            }
            4 -> {
                // While a voice call is active, the request is blocked and only a toast is shown.
                if (PhoneCallViewModel.isCallOnline()) {
                    ToastUtils.show("正在语音通话，请稍后再试")
                    return
                }
                // The typed text is sent whatever reason is chosen. For reasons 1 to 4, the hidden
                // field may still hold earlier text.
                mViewModel.remark = et_reason.text.toString()
                mViewModel.checkDestroy()
            }
        }
    }

    private fun prepareViewModel() {
        mViewModel.applyResult.observe(this,
            Observer<ReactiveData<VoidResult>> {
                if (it != null && it.isSuccess()) {


                    // The toast, the result code, opening WelcomeActivity and finishing all run
                    // inside the callback passed to loginOutSuccess.
                    LoginManager.loginOutSuccess({
                        Toast.makeText(this@DestroyAccountActivity, "账号注销成功", Toast.LENGTH_SHORT)
                            .show()
                        setResult(502)
                        this@DestroyAccountActivity.startActivity<WelcomeActivity>()
                        finish()
                    })
                } else {
                    if (it.state == NetStateType.ERROR) {
                        val error = it.error
                        if (it.error != null) {
                            // busiCode 1307 labels this button "取消"; every other code labels it
                            // "去使用".
                            val act = if (error?.busiCode == 1307) {
                                "取消"
                            } else {
                                "去使用"
                            }
                            MyAlertDialog(this)
                                .showAlertWithOKAndCancel(
                                    error?.busiMessage ?: "",
                                    MyAlertDialog.MyDialogCallback({
                                        // The first callback asks the view model to perform
                                        // realDestroyAccount.
                                        mViewModel.realDestroyAccount()
                                    }, {
                                        // The second callback opens the main activity with
                                        // TARGET_INDEX 0 for code 1304 or 4 for code 1305. With
                                        // any other code it only closes this screen.
                                        when (error?.busiCode) {
                                            1304 -> {
                                                ARouter.getInstance()
                                                    .build("/app/activity/MAIN_ACTIVITY")
                                                    .withInt(
                                                        IntentParamKey.TARGET_INDEX.name,
                                                        0
                                                    )
                                                    .navigation()
                                            }
                                            1305 -> {
                                                ARouter.getInstance()
                                                    .build("/app/activity/MAIN_ACTIVITY")
                                                    .withInt(
                                                        IntentParamKey.TARGET_INDEX.name,
                                                        4
                                                    )
                                                    .navigation()
                                            }
                                        }
                                        setResult(502)
                                        finish()
                                    }), "温馨提示", act, "注销"
                                )
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        // Stops a countdown that may still be running. The reference stays null if step 3 was
        // never reached.
        dispose?.dispose()
        super.onDestroy()
    }
}
