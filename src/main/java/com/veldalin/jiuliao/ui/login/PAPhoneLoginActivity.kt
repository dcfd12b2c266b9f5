/*
 * Runs the phone-number login screen: the user types a number, asks for a code, enters the
 * four-digit code and logs in. Clicks and text watchers read the two fields and call
 * PhoneNumLoginViewModel, while initViewModel observes LiveData from both view models and drives
 * toasts, field clearing, the resend countdown and navigation. The shared LoginViewModel holds
 * currentFragmentState, which switches between "Fragment_State_Phone" and "Fragment_State_Code"
 * and decides what the back button and system back do. A long press on the code field opens a
 * paste popup that reaches paste() through pasteFlag.
 */
package com.veldalin.jiuliao.ui.login

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportQuickStr
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.VerificationUtils
import com.veldalin.jiuliao.viewmodel.LoginViewModel
import com.veldalin.jiuliao.viewmodel.PhoneNumLoginViewModel
import com.trello.rxlifecycle4.kotlin.bindToLifecycle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class PAPhoneLoginActivity : BaseActivity() {
    private val mLoginViewModel: LoginViewModel by viewModels()
    private val mPhoneNumLoginViewModel: PhoneNumLoginViewModel by viewModels()

    /**
     * The status bar is made transparent before super.onCreate, so it is set before the base class
     * builds the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Restores the cached number once the field is laid out, and pushes the back button below the
     * transparent status bar.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_login_title).setBoldPercent()
        reportQuickStr("OpenLogin", "Mobile")
        initViewModel()
        // setText here also fires the phone watcher, so a cached raw number comes out in the
        // spaced form.
        findViewById<EditText>(R.id.phone_num).post {
            val phoneNumCache = StorageHelper.phoneNumCache
            if (phoneNumCache.isNotEmpty()) {
                findViewById<EditText>(R.id.phone_num).setText(phoneNumCache)
                findViewById<EditText>(R.id.phone_num).setSelection(findViewById<EditText>(R.id.phone_num).text.length)
            }
        }
        val backTop = findViewById<ImageView>(R.id.iv_back).layoutParams as ConstraintLayout.LayoutParams
        // Content draws under the transparent status bar, so the margin is the status bar height
        // plus 8dp.
        backTop.topMargin = StatusBarUtil.getStatusBarHeight(this) + dp2px(8)
    }

    /**
     * Wires the fields and buttons; the login button stays disabled until the number and the code
     * both have their full lengths.
     */
    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<TextView>(R.id.tv_phone_code).onClickNew {
            val phoneNumTmp = findViewById<EditText>(R.id.phone_num).text.toString()
            // The number is sent without the spaces the watcher inserts.
            val phoneNum = phoneNumTmp.trim().replace(" ", "")
            if (checkPhone(phoneNum)) {
                mPhoneNumLoginViewModel.startGetValidCode(phoneNum)
            }
        }
        findViewById<EditText>(R.id.phone_num).addTextChangedListener(object : TextWatcher {
            // Counts digits with spaces removed, so the code button enables at 11 digits. Login
            // enables only when the code has 4 characters and the spaced text has 13, which is the
            // 3-4-4 form "138 1234 5678".
            override fun afterTextChanged(it: Editable?) {
                it ?: return
                val phoneNumTmp = findViewById<EditText>(R.id.phone_num).text.toString()
                val phoneNum = phoneNumTmp.trim().replace(" ", "")
                findViewById<TextView>(R.id.tv_phone_code).isEnabled = phoneNum.length >= 11

                if (it.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_login).isEnabled =
                        findViewById<EditText>(R.id.password_view).text.toString().length == 4
                                && findViewById<EditText>(R.id.phone_num).text.toString().length == 13
                    findViewById<ImageView>(R.id.phone_num_clear).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_login).isEnabled = false
                    findViewById<ImageView>(R.id.phone_num_clear).visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // A longer text than the edit start means typing (true for every non-empty edit except
            // deletions at the end). The text is then rebuilt with spaces only at positions 3 and
            // 8. Otherwise a trailing space left by a deletion is removed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (it.isNotEmpty() && it.length > start) {
                        //输入的时候进行自动加空格
                        val tmp = StringBuilder()
                        for (i in 0 until it.length) {
                            // Characters at indexes 3 and 8 are kept even when they are spaces,
                            // and spaces anywhere else are dropped. When the rebuilt text reaches
                            // length 4 or 9 with a digit last, a space goes before that digit.
                            // Example: "1381" becomes "138" plus '1', which has length 4, so a
                            // space is inserted and the result is "138 1".
                            if (i == 3 || i == 8 || it[i] != ' ') {
                                tmp.append(it[i])
                                if (tmp.length == 4 || tmp.length == 9) {
                                    if (tmp[tmp.length - 1] != ' ') {
                                        tmp.insert(tmp.length - 1, ' ')
                                    }
                                }
                            }
                        }
                        // setText calls this watcher again, but the second pass rebuilds the same
                        // string, so the loop stops. The cursor is moved to the end because
                        // setText resets it.
                        if (tmp.toString() != it.toString()) {
                            //把空格加进去了
                            findViewById<EditText>(R.id.phone_num).setText(tmp.toString())
                            findViewById<EditText>(R.id.phone_num).setSelection(findViewById<EditText>(R.id.phone_num).text.length)
                        }
                    } else {
                        // Example: backspacing "138 1" leaves "138 ", which is trimmed to "138" so
                        // the user never has to delete the space separately.
                        if (it.endsWith(" ")) {
                            //最后一位是空格进行处理
                            val tmp = StringBuilder(it)
                            tmp.deleteCharAt(tmp.length - 1)
                            findViewById<EditText>(R.id.phone_num).setText(tmp)
                            findViewById<EditText>(R.id.phone_num)
                                .setSelection(findViewById<EditText>(R.id.phone_num).text.length)
                        }
                    }
                }
            }

        })
        findViewById<EditText>(R.id.password_view).addTextChangedListener(object : TextWatcher {
            // Applies the same enable rule as the phone watcher, so editing either field re-checks
            // both lengths.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_login).isEnabled =
                    findViewById<EditText>(R.id.password_view).text.toString().length == 4
                            && findViewById<EditText>(R.id.phone_num).text.toString().length == 13
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<ImageView>(R.id.phone_num_clear).onClickNew {
            findViewById<EditText>(R.id.phone_num).text.clear()
        }
        findViewById<ConstraintLayout>(R.id.con).onClickNew {
            closeKeyBoard()
        }
        // A long press shows the custom paste popup and returns true, which consumes the event.
        findViewById<EditText>(R.id.password_view).setOnLongClickListener { v ->
            switchPopupWindow(findViewById<EditText>(R.id.password_view))
            true
        }
        // In the code step this returns to the phone step instead of closing the activity,
        // matching onBackPressed.
        findViewById<ImageView>(R.id.iv_back).onClickNew {
            if (mLoginViewModel.currentFragmentState.value == "Fragment_State_Phone") {
                this.finish()
            } else {
                this.mLoginViewModel.currentFragmentState.value = "Fragment_State_Phone"
            }
        }
        findViewById<TextView>(R.id.tv_login).onClickNew {
            val phoneNumTmp = findViewById<EditText>(R.id.phone_num).text.toString()
            val phoneNum = phoneNumTmp.trim().replace(" ", "")
            // The stripped number is cached before the login call, whatever the login result is.
            StorageHelper.phoneNumCache = phoneNum
            val password = findViewById<EditText>(R.id.password_view).text.toString().trim()
            mPhoneNumLoginViewModel.login(phoneNum, password)
            closeKeyBoard()
        }
    }

    /**
     * 初始化viewModel相关
     */
    private fun initViewModel() {
        // pasteFlag is reset to null after it is handled, so the paste is not repeated when the
        // observer gets the value again.
        mLoginViewModel.pasteFlag.observe(this, Observer {
            if (it == true) {
                //点击了长按弹出来的Paste
                paste()
                mLoginViewModel.pasteFlag.value = null
            }
        })
        // Both view models can report a session, and either one leads to the same navigation.
        mLoginViewModel.loginData.observe(this, Observer {
            if (it != null) {
                loginSuccess(it)
            }
        })
        mPhoneNumLoginViewModel.loginData.observe(this, Observer {
            if (it != null) {
                loginSuccess(it)
            }
        })
        mPhoneNumLoginViewModel.codeReponse.observe(this, Observer {
            if (it == true) {
                //清空验证码
                findViewById<EditText>(R.id.password_view).setText("")
            }
        })
        // Moves to the code step once the code is sent, then clears the flag so the move runs only
        // once per send.
        mPhoneNumLoginViewModel.codeSendSuccess.observe(this, Observer {
            if (it == true) {
                mLoginViewModel.currentFragmentState.value = "Fragment_State_Code"
                mPhoneNumLoginViewModel.codeSendSuccess.value = null
            }
        })
        mPhoneNumLoginViewModel.tickState.observe(this, Observer {
            if (it != null && it) {
                startTick()
                mPhoneNumLoginViewModel.tickState.value = null
            }
        })
        // After a wrong code, the field is cleared and refocused after 2 seconds, so the user sees
        // the code before it disappears. The timer is bound to the code field's lifecycle.
        mPhoneNumLoginViewModel.codeErrorFlag.observe(this, Observer {
            if (it == true) {
                mPhoneNumLoginViewModel.codeErrorFlag.value = null
                Observable.timer(2, TimeUnit.SECONDS)
                    .bindToLifecycle(findViewById<EditText>(R.id.password_view))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        findViewById<EditText>(R.id.password_view).setText("")
                        findViewById<EditText>(R.id.password_view).requestFocus()
                    }, {

                    })
            }
        })
        mPhoneNumLoginViewModel.phoneNumError.observe(this, Observer {
            if (it == true) {
                findViewById<EditText>(R.id.phone_num).setText("")
                mPhoneNumLoginViewModel.phoneNumError.value = null
            }
        })
        // Any login error returns the screen to the phone step. This flag is not reset here.
        mPhoneNumLoginViewModel.loginErrorFlag.observe(this, Observer {
            if (it == true) {
                mLoginViewModel.currentFragmentState.value = "Fragment_State_Phone"
            }
        })
    }

    /**
     * 登录成功
     */
    private fun loginSuccess(session: Session) {
        // Fully registered users go to the main page. Others go to a fill-information screen
        // chosen by app flavor. needInviteCode is compared with the string "True".
        if (SessionUtils.regComplete) {
            //去主页
            AppHelper.openTouch("main_page", activity = this)
        } else {
            //去填写性别页面
            if (CommonInit.instance.appFlavor == AppPackageType.PUAI) {
                PAFillInformationActivity.newInstance(this, session.needInviteCode == "True", session.inviteCode, session.confirmSex)
            } else {
                FillInformationActivity.newInstance(this, session.needInviteCode == "True", session.inviteCode, session.confirmSex)
            }
        }
    }

    /**
     * 粘贴
     */
    private fun paste() {
        // Puts the first clipboard item into the code field only if it is all digits and at most 4
        // characters long. Otherwise a toast shows and the field is left alone.
        val clip = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clipData = clip.primaryClip ?: return
        val intList = mutableListOf<String>("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        if (clipData.itemCount > 0) {
            val addedText = clipData.getItemAt(0).text?.toString()
            addedText?.let {
                for (char in it.toCharArray()) {
                    if (!intList.contains(char.toString())) {
                        ToastUtils.show("复制的文本中应该全部为数字")
                        return
                    }
                }
                if (it.length > 4) {
                    ToastUtils.show("复制的数字超过4位")
                    return
                }
                findViewById<EditText>(R.id.password_view).setText(it)
            }
        }
    }

    /**
     * Holds the countdown subscription so that stopTick can cancel it.
     */
    private var disposable: Disposable? = null
    private var mIsCounting = false
    /**
     * Cancels any countdown that is already running before starting one. intervalRange emits 1..61
     * every second from time zero, and the map turns that into 60..0. On completion the button is
     * enabled again with its default text.
     */
    private fun startTick() {
        findViewById<TextView>(R.id.tv_phone_code).isEnabled = false
        stopTick()
        mIsCounting = true
        ToastUtils.show(R.string.send_code_success)
        disposable = Observable.intervalRange(1, 61, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                (61 - it)
            }
            .subscribe({
                findViewById<TextView>(R.id.tv_phone_code).text = "${it}s后重新发送"
            }, {

            }, {
                findViewById<TextView>(R.id.tv_phone_code).isEnabled = true
                findViewById<TextView>(R.id.tv_phone_code).text = "发送验证码"
                mIsCounting = false
            })
    }

    /**
     * Disposes the countdown only if one exists and is still running, so calling it repeatedly
     * does nothing extra.
     */
    private fun stopTick() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * Stops the countdown so its callbacks do not touch views after destruction.
     */
    override fun onDestroy() {
        stopTick()
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_phone_login_pa


    override fun isNeedStatusSelf() = true

    /**
     * Creates a new popup for each long press. It is a quarter of the screen width minus 75dp wide
     * and 37dp tall. Example: on a 1080px screen where 75dp is 225px, the width is (1080-225)/4 =
     * 213px.
     */
    private fun switchPopupWindow(parentView: View) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.view_login_copy, null)
        val width = (ScreenUtils.screenWidth - dp2px(75)) / 4
        mCopyPopupWindow = PopupWindow(contentView, width, dp2px(37))
        val dw = ColorDrawable(0x00000000)
        mCopyPopupWindow?.setBackgroundDrawable(dw)
        mCopyPopupWindow?.isOutsideTouchable = true
        contentView.findViewById<View>(R.id.con_paste).onClickNew {
            mLoginViewModel.pasteFlag.value = true
            mCopyPopupWindow?.dismiss()
        }
        // measure(0,0) asks for the unconstrained size, giving the popup's height before it is
        // shown.
        contentView.measure(0, 0)
        val popupHeight = contentView.measuredHeight
        // showAsDropDown places the popup under the field's bottom edge, and the negative offset
        // lifts it above the field, overlapping by 17dp. Example: popup 111px, field 150px, 17dp =
        // 51px gives -(111+150-51) = -210.
        mCopyPopupWindow?.showAsDropDown(parentView, 0, -(popupHeight + parentView.height - dp2px(17)))
    }

    /**
     * An empty number only shows a toast. A number that fails the pattern also clears the field,
     * which makes the code button disabled again.
     */
    private fun checkPhone(phoneNum: String): Boolean {
        if (phoneNum.isEmpty()) {
            ToastUtils.show(R.string.phone_error)
            return false
        }
        if (!VerificationUtils.matcherPhoneNum(phoneNum)) {
            ToastUtils.show(R.string.phone_error)
            findViewById<EditText>(R.id.phone_num).setText("")
            return false
        }
        return true
    }

    private var mCopyPopupWindow: PopupWindow? = null

    /**
     * Clearing focus from both fields after hiding the keyboard keeps a field from reopening the
     * keyboard.
     */
    private fun closeKeyBoard() {
        ScreenUtils.hideSoftInput(this)
        findViewById<EditText>(R.id.phone_num).clearFocus()
        findViewById<EditText>(R.id.password_view).clearFocus()
    }

    /**
     * Marks the login screen as active in the global pool on each resume. When gotWxCode is false,
     * the phone field is focused and the keyboard is shown after 500ms.
     */
    override fun onResume() {
        super.onResume()
        GlobalDataPool.loginActivity = true
        if (!gotWxCode) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .bindToLifecycle(findViewById<ConstraintLayout>(R.id.con))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    findViewById<EditText>(R.id.phone_num).requestFocus()
                    ScreenUtils.showSoftInput(findViewById<EditText>(R.id.phone_num))
                }, {

                })
        }

    }

    private var gotWxCode = false

    override fun onViewDestroy() {
        super.onViewDestroy()
        closeKeyBoard()
    }

    /**
     * System back in the code step returns to the phone step, and only the phone step closes the
     * screen.
     */
    override fun onBackPressed() {
        if (this.mLoginViewModel.currentFragmentState.value == "Fragment_State_Code") {
            this.mLoginViewModel.currentFragmentState.value = "Fragment_State_Phone"
        } else {
            super.onBackPressed()
        }
    }
}
