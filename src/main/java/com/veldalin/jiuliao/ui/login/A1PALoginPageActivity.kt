/*
 * Runs the login landing screen: it plays a cover video, requires the agreement checkbox before WX
 * or phone login, and sends phone login either into the JVerification one-tap auth page or to
 * PAPhoneLoginActivity. One-tap depends on a pre-fetch started in onCreate through
 * FastLoginManager, whose previewCode must be 7000 when startPager runs. Tokens from the auth page
 * and WX codes from EventBus go into LoginViewModel, whose loginData Session drives navigation in
 * loginSuccess. Agreement on the auth page is tracked by checkPrivacy and the custom checkBox,
 * separately from iv_agreement_check on this screen.
 */
package com.veldalin.jiuliao.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.events.WeiXinCodeEvent
import com.veldalin.jiuliao.common.constant.Agreement
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.px2dp
import com.veldalin.jiuliao.common.suger.reportQuickBool
import com.veldalin.jiuliao.common.suger.reportQuickStr
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.viewmodel.AnonymousVoiceViewModel
import com.veldalin.jiuliao.common.viewmodel.PhoneCallViewModel
import com.veldalin.jiuliao.core.manager.VideoPlayerManager
import com.veldalin.jiuliao.manager.FastLoginManager
import com.veldalin.jiuliao.support.WXApiManager
import com.veldalin.jiuliao.viewmodel.LoginViewModel

import kotlinx.android.synthetic.main.activity_pager_login.*

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class A1PALoginPageActivity : BaseActivity() {
    private var onNewIntent = false
    private val mLoginViewModel: LoginViewModel by viewModels()
    /**
     * Gates the step 4 and step 5 debug toasts in loginAuth; no code shown here sets it to true.
     */
    private var mTest = false

    override fun getLayoutId() = R.layout.activity_pager_login

    override fun isNeedStatusSelf() = true

    override fun isRegisterEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // startPager later reads previewCode to choose between one-tap and SMS login, so the
        // pre-fetch must start before the phone button can be tapped.
        if (FastLoginManager.previewCode == 0 && !FastLoginManager.isRequest) {
            //未预取号且不在请求中时发起预取号
            FastLoginManager.preLogin()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Any auth page still open is closed first, then every other activity except this one is
        // finished, so this screen is the only one left.
        JVerificationInterface.dismissLoginAuthActivity()
        ActivitiesManager.INSTANCE.finishActivityExcept(localClassName)
        anchorPicture.loadImageNoResize("config/app/login_pager_cover_bd.webp")
        mLoginViewModel.currentFragmentState.value = "Fragment_State_Phone"
        HuanViewModelManager.huanQueViewModel.clearFateData()
        initViewModel()
        // Call, anonymous-voice and floating-program state are reset each time this screen sets up
        // its views.
        PhoneCallViewModel.commitCallOnline(false)
        AnonymousVoiceViewModel.commitAnonymousOnline(false)
        SharedPreferencesUtils.commitLong("PROGRAM_ID_IN_FLOATING", 0)
    }

    override fun initEvents(rootView: View) {
        tv_service_rule.onClickNew {
            WebActivity.startWeb(this@A1PALoginPageActivity, Agreement.userAgreement)
        }
        tv_privacy_rule.onClickNew {
            WebActivity.startWeb(this@A1PALoginPageActivity, Agreement.privacyAgreement)
        }

        iv_agreement_check.onClickNew {
            iv_agreement_check.isSelected = !iv_agreement_check.isSelected
            // Each toggle reports the new checkbox state, whether it was ticked or cleared.
            reportQuickBool("Privacypolicy", iv_agreement_check.isSelected)
        }

        // If the box is unchecked, the dialog's OK both ticks it and continues, so one
        // confirmation is enough to proceed.
        fl_login_wx.onClickNew {
            if (iv_agreement_check.isSelected) {
                mLoginViewModel.weixinLoginFlag.value = true
            } else {
                showCheckDialog {
                    iv_agreement_check.isSelected = true
                    mLoginViewModel.weixinLoginFlag.value = true
                }
            }
        }
        fl_login_phone.onClickNew {
            if (iv_agreement_check.isSelected) {
                startPager()
            } else {
                showCheckDialog {
                    iv_agreement_check.isSelected = true
                    startPager()
                }
            }
        }
    }

    /**
     * Kept as a single lazy instance so the observer added with observeForever can be removed in
     * onDestroy; without that, loginData would keep this activity referenced.
     */
    private val loginSuccessObserver: Observer<Session> by lazy {
        object : Observer<Session> {
            override fun onChanged(s: Session) {
                dismissLoginDialog()
                loginSuccess(s)
            }
        }
    }

    private fun initViewModel() {
        // Only a true value starts WX login; the resulting code comes back through
        // receiveWeiXinCode. Setting true again starts it again.
        mLoginViewModel.weixinLoginFlag.observe(this@A1PALoginPageActivity, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                if (t == true) {
                    //开始微信登录
                    reportQuickStr("OpenLogin", "Wechat")
                    WXApiManager.doLogin(this@A1PALoginPageActivity)
                }
            }
        })

        // observeForever delivers the Session even while this activity is not started, for example
        // while the auth page covers it.
        mLoginViewModel.loginData.observeForever(loginSuccessObserver)
    }

    private fun dismissLoginDialog() {
        JVerificationInterface.dismissLoginAuthActivity()
    }

    //用来记录移动运营商
    private var currentOperator: String? = null
    /**
     * Holds a token from a 6000 callback when the user declines the quick-login dialog. A later
     * callback with any code except 6000 or 6002 reuses it; empty means none is kept.
     */
    private var lastToken = ""
    private var checkBox: ImageView? = null
    /**
     * Agreement state on the auth page. cmd 1 resets it to false, cmd 6 and 7 events and the
     * custom checkBox change it, and the token handler reads it to choose between a direct
     * fastLogin and the agreement dialog.
     */
    private var checkPrivacy = false
    /**
     * Opens the one-tap auth page with the custom UI from getDialogPortraitConfig and handles its
     * result. It is only reached from startPager.
     */
    private fun loginAuth() {
        //点击授权按钮后授权页面的配置
        val settings = LoginSettings()
        // The page stays open so the agreement dialog can appear over it. It is closed explicitly
        // by dismissLoginDialog on success or in the failure branch.
        settings.isAutoFinish = false//不自动关闭授权页面
        settings.timeout = 5 * 1000//设置拉起授权页面的超时时间,传入的参数为毫秒值
        //授权页面事件回调
        settings.authPageEventListener = object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
                logger.info("cmd = $cmd,msg = $msg")
                if (mTest) {
                    Toast.makeText(this@A1PALoginPageActivity, "Step 4 设置回调  cmd=$cmd,msg=$msg", Toast.LENGTH_SHORT).show()
                }
                when (cmd) {
                    1 -> {
                        checkPrivacy = false
                    }
                    2 -> {
                        reportQuickStr("OpenLogin", "MobileQuick")
                    }
                    6 -> {
                        //授权页 checkbox 勾选
                        checkPrivacy = true
                        reportQuickBool("Privacypolicy", true)
                    }
                    7 -> {
                        //授权页 checkbox 取消勾选
                        checkPrivacy = false
                        reportQuickBool("Privacypolicy", false)
                    }
                }
            }
        }

        //授权页面的自定义UI配置
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig())

        //调用授权页面
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED))
            // The result handling is posted with runOnUiThread because it changes views, shows
            // dialogs and starts activities, and the listener's thread is not assumed to be main.
            JVerificationInterface.loginAuth(this, settings, VerifyListener { code, content, operator ->

                currentOperator = operator
                //成功时content为登录token，不写入日志
                val logContent = if (code == 6000) "***" else content
                val errorMsg = "operator=$operator,code=$code" + "\n" + "content=" + logContent
                if (mTest) {
                    Toast.makeText(this@A1PALoginPageActivity, "Step 5 授权页面回调 operator=$operator,code=$code", Toast.LENGTH_SHORT).show()
                }
                logger.info("Login errorMsg = $errorMsg")
                runOnUiThread {
                    // A cancelled auth page drops any kept token, so cancelling never asks again.
                    if (code == 6002) lastToken = ""
                    // 拿到新token，或之前保留过token时，走快速登录
                    if ((code == 6000 || lastToken.isNotEmpty())) {
                        // Example: a 6000 callback brings token T and the user taps 不同意, so
                        // lastToken becomes T. A later callback with code 6001 finds lastToken
                        // non-empty, asks again, and logs in with T if the user agrees. A 6002
                        // callback clears lastToken, and then neither branch runs.
                        val realToken = if (code == 6000) {
                            content//真实token
                        } else {
                            lastToken
                        }
                        // Only checkPrivacy gates one-tap login here; iv_agreement_check on the
                        // landing screen is not consulted.
                        if (checkPrivacy) {
                            mLoginViewModel.fastLogin(realToken)
                        } else {
                            showCheckDialogQuick { ok ->
                                if (ok) {
                                    checkPrivacy = true
                                    checkBox?.isSelected = checkPrivacy
                                    mLoginViewModel.fastLogin(realToken)
                                } else {
                                    // Only a 6000 callback carries a fresh token in content.
                                    // Otherwise realToken already came from lastToken, which stays
                                    // as it was.
                                    if (code == 6000) {
                                        lastToken = content
                                    }
                                }

                            }
                        }
                    } else if (code != 6002) {//失败后跳转手机号验证码登录
                        // Any other code closes the auth page and resets FastLoginManager before
                        // falling back to PAPhoneLoginActivity. As with every launch here,
                        // startActivity runs only if ForceUtils.activityMatch accepts the intent.
                        JVerificationInterface.dismissLoginAuthActivity()
                        FastLoginManager.reset()
                        val intent = Intent(this@A1PALoginPageActivity, PAPhoneLoginActivity::class.java)
                        if (ForceUtils.activityMatch(intent)) {
                            startActivity(intent)
                        }
                    }
                }
            })
    }


    /**
     * Builds a message in which both agreement titles are colored and clickable. callback runs
     * only on OK, before the acceptance is reported; cancel only reports a refusal.
     */
    private fun showCheckDialog(callback: () -> Unit) {
        val keyTv = "《服务协议》 《隐私政策》"
        val keyFirst = "《服务协议》"
        val keySecond = "《隐私政策》"
        val content = SpannableStringBuilder(keyTv)
        AppHelper.updateTextColorAndClick(content, keyTv, keyFirst, Agreement.userAgreement, this)
        AppHelper.updateTextColorAndClick(content, keyTv, keySecond, Agreement.privacyAgreement, this)

        val dialog = CommonNoticeDialogFragment.create(
                title = "请阅读并同意以下协议",
                content = content,
                okText = "同意并继续",
                cancelText = "取消",
                callback = CommonNoticeDialogFragment.Callback(
                        onCancel = {
                            reportQuickBool("MobilePopupProtocol", false)
                        },
                        onOk = {
                            callback()
                            reportQuickBool("MobilePopupProtocol", true)
                        }
                )
        )

        // 显示对话框
        dialog.show(this, "CommonDialogFragment")
    }

    /**
     * Uses the current top activity, which may be the auth page rather than this one, as the
     * dialog host. If there is none, it returns without calling callback, so the token is neither
     * used nor kept.
     */
    private fun showCheckDialogQuick(callback: (Boolean) -> Unit) {
        val topActivity = CommonInit.instance.currentActivity
        if (topActivity == null) {
            return
        }
        var keyFirst = ""
        var keyFirstPath = ""
        /**
         * currentOperator 取值：CM 中国移动，CT 中国电信，CU 中国联通
         */
        when (currentOperator) {
            "CM" -> {
                keyFirst = "《中国移动认证服务条款》"
                keyFirstPath = "https://wap.cmpassport.com/resources/html/contract.html"
            }
            "CT" -> {
                keyFirst = "《中国电信天翼账号服务条款》"
                keyFirstPath = "https://e.189.cn/sdk/agreement/detail.do"
            }
            "CU" -> {
                keyFirst = "《中国联通认证服务协议》"
                keyFirstPath = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            }
        }
        // Example: with operator "CT" the text is the operator clause, then 、《服务协议》和《隐私政策》, with
        // three clickable ranges. With null or an unknown operator, only the two app agreements
        // appear.
        val keyTv = if (keyFirst.isEmpty()) {
            "《服务协议》" + "和" + "《隐私政策》"
        } else {
            keyFirst + "、" + "《服务协议》" + "和" + "《隐私政策》"
        }
        val keySecond = "《服务协议》"
        val keyThrid = "《隐私政策》"
        val content = SpannableStringBuilder(keyTv)
        if (keyFirst.isNotEmpty())
            AppHelper.updateTextColorAndClick(content, keyTv, keyFirst, keyFirstPath, topActivity)
        AppHelper.updateTextColorAndClick(content, keyTv, keySecond, Agreement.userAgreement, topActivity)
        AppHelper.updateTextColorAndClick(content, keyTv, keyThrid, Agreement.privacyAgreement, topActivity)

        val dialog = MyAlertDialog(topActivity)
        // The left button reports refusal with callback(false) and the right button agreement with
        // callback(true). hasClose is false, so one of the two must be chosen.
        val callback = MyAlertDialog.MyDialogCallback(onLeft = {
            callback(false)
            reportQuickBool("MobileQuickPopupProtocol", false)
        }, onRight = {
            callback(true)
            reportQuickBool("MobileQuickPopupProtocol", true)
        })
        dialog.showAlertCustomWithSpannable(
                content, callback,
                okText = "同意并继续",
                noText = "不同意",
                title = "阅读并同意以下条款", hasTitle = true, hasClose = false
        )
    }

    /**
     * 授权页面动态配置
     */
    private fun getDialogPortraitConfig(): JVerifyUIConfig {
        // The shorter screen side is used, so the button width is based on the portrait width even
        // if the screen is measured in landscape.
        val portraitWidth = min(ScreenUtils.screenHeight, ScreenUtils.screenWidth)
        val realHeight = ScreenUtils.realScreenHeight

        val builder = JVerifyUIConfig.Builder()

        builder.apply {
            setNavHidden(true)


            val logoOffsetY = 70
            //加载topview
            val topView = LayoutInflater.from(this@A1PALoginPageActivity).inflate(R.layout.view_login_top, null)
            //顶部布局设置为全屏宽度
            val topLayoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            topLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            topLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            topView.layoutParams = topLayoutParam
            addCustomView(topView, false, null)

            setLogoWidth(138)
            setLogoHeight(108)

            //隐藏logo
            setLogoHidden(true)
            setLogoOffsetY(logoOffsetY)

            // The value is in px. Example: a 1080 px wide screen gives 1080*309/375 = 889 by
            // integer division, which at density 3 is about 296 dp once converted below.
            val numberTop = ScreenUtils.screenWidth * 309 / 375//设置number 到top的距离

            val numberTopPX = px2dp(this@A1PALoginPageActivity, numberTop)
            setNumFieldOffsetY(numberTopPX)
                    .setNumberColor(GlobalUtils.getColor(R.color.text_color_1A))
                    .setNumberSize(32)
            setSloganBottomOffsetY(15)
            setSloganTextColor(Color.WHITE)


            //是否需要打开、关闭动画
            setNeedStartAnim(true)
            setNeedCloseAnim(false)

            //设置登录按钮
            val width = portraitWidth - DensityHelper.dp2px(30) * 2 //按钮宽度

            // The login button sits 73 dp below the number field, e.g. about 369 dp from the top
            // in the example above.
            val offsetY = numberTopPX + 73
            val logBtnOffsetY = offsetY
            // Example: at density 3, 1080 px minus 2×90 px of margin is 900 px, which
            // setLogBtnWidth receives as 300 dp.
            val px2Dp = DensityHelper.px2dp(width)
            setLogBtnText("一键登录")
            setLogBtnTextColor(GlobalUtils.getColor(R.color.white))//设置登录按钮文字颜色
            setLogBtnImgPath("bg_fast_login")
            setLogBtnHeight(49)
            setLogBtnWidth(px2Dp)
            setLogBtnTextSize(16)
            setLogBtnOffsetY(logBtnOffsetY)

            // The privacy text spans the screen width minus 100 dp, converted to dp for the SDK.
            val privacyWidth = ScreenUtils.screenWidth - dp2px(this@A1PALoginPageActivity, 100)
            //设置隐私协议名称、链接及分隔符
            setPrivacyNameAndUrlBeanList(arrayListOf<PrivacyBean>().also {
                it.add(PrivacyBean(GlobalUtils.getString(R.string.register_rule_02), Agreement.userAgreement, "、"));
                it.add(PrivacyBean(GlobalUtils.getString(R.string.register_rule_pravicy), Agreement.privacyAgreement, "和"))
            })

            setPrivacyState(true) //隐私条款默认选中

            val black999Color = GlobalUtils.getColor(R.color.black_999)
            val clickBlueColor = GlobalUtils.getColor(R.color.click_blue)
            setAppPrivacyColor(black999Color, clickBlueColor)

            setPrivacyText(GlobalUtils.getString(R.string.register_rule_01_fragment), "")
            setPrivacyTextCenterGravity(true)//文字居中（针对多行文字）
            setPrivacyWithBookTitleMark(true)
            setPrivacyTextWidth(px2dp(this@A1PALoginPageActivity, privacyWidth))

            setPrivacyOffsetX(60)
            setPrivacyOffsetY(90)
            setPrivacyTextSize(12)//文字大小

            setCheckedImgPath("icon_agreement_checked")//选中图标
            setUncheckedImgPath("icon_agreement_unchecked")//未选中图标
            // The SDK checkbox is hidden; the custom checkBox added below takes its role and
            // drives checkPrivacy.
            setPrivacyCheckboxHidden(true)//设置是否隐藏checkbox
            setPrivacyCheckboxSize(20)//设置checkbox尺寸大小

            //设置隐私协议勾选提示Toast
            val toastHint = Toast.makeText(this@A1PALoginPageActivity, "请先阅读并同意用户协议", Toast.LENGTH_SHORT)
            toastHint.setGravity(Gravity.CENTER, 0, 0)
            enableHintToast(true, toastHint)

            //自定义更多控件
            //设置其他登录方式按钮并设置点击回调函数
            val switchParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // Unlike the SDK offsets, this margin stays in px: numberTop plus 150 dp converted to
            // px, so the link sits below the login button.
            val otherBtnOffsetY = numberTop + dp2px(this@A1PALoginPageActivity, 150)
            switchParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            switchParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            switchParam.setMargins(0, otherBtnOffsetY, 0, 0);
            val otherLoginBtn = TextView(this@A1PALoginPageActivity)
            otherLoginBtn.layoutParams = switchParam
            otherLoginBtn.text = "使用其他手机号"
            otherLoginBtn.setTextColor(GlobalUtils.getColor(R.color.colorAccent_lib))
            otherLoginBtn.textSize = 14f
            // Opens SMS login from the auth page without closing it or changing FastLoginManager.
            addCustomView(otherLoginBtn, false, object : JVerifyUIClickCallback {
                override fun onClicked(context: Context, view: View) {
                    val intent = Intent(this@A1PALoginPageActivity, PAPhoneLoginActivity::class.java)
                    if (ForceUtils.activityMatch(intent)) {
                        startActivity(intent)
                    }
                }
            })

            // Kept in a field so the quick dialog's agree path can tick it. The sel_agreement
            // drawable changes its image when isSelected changes.
            checkBox = ImageView(this@A1PALoginPageActivity).also {
                it.setImageResource(R.drawable.sel_agreement)
                it.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val padding = dp2px(this@A1PALoginPageActivity, 4)
                it.setPadding(padding, padding, padding, padding)
            }
            val checkBoxLayout = RelativeLayout.LayoutParams(dp2px(this@A1PALoginPageActivity, 40), dp2px(this@A1PALoginPageActivity, 20))
            checkBoxLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            // The box is 40×20 dp, placed 30 dp from the left edge and 100 dp above the bottom of
            // the auth page.
            checkBoxLayout.setMargins(dp2px(this@A1PALoginPageActivity, 30), 0, 0, dp2px(this@A1PALoginPageActivity, 100))
            checkBox!!.layoutParams = checkBoxLayout
            addCustomView(checkBox, false, object : JVerifyUIClickCallback {
                override fun onClicked(context: Context?, view: View?) {
                    // Toggles the box and copies its new state into checkPrivacy, which the token
                    // handler reads.
                    checkBox?.isSelected = !checkBox!!.isSelected
                    checkPrivacy = checkBox?.isSelected ?: false
                    logger.info("checkBox=${checkBox?.isSelected}")
                    reportQuickBool("Privacypolicy", checkPrivacy)
                }

            })


            val imageView = ImageView(this@A1PALoginPageActivity)
            val imageParams = RelativeLayout.LayoutParams(DensityHelper.dp2px(44), DensityHelper.dp2px(44))
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            imageView.setPadding(dp2px(this@A1PALoginPageActivity, 8), dp2px(this@A1PALoginPageActivity, 8), dp2px(this@A1PALoginPageActivity, 8), dp2px(this@A1PALoginPageActivity, 8))
            imageView.layoutParams = imageParams
            imageView.setImageResource(R.mipmap.icon_back_white_01)
            // Unlike the other custom views, this back icon is added with true and no click
            // callback.
            builder.addCustomView(imageView, true, null)
            setPrivacyNavColor(Color.WHITE)
            setPrivacyNavTitleTextColor(GlobalUtils.getColor(R.color.black_333))
            setPrivacyNavTitleTextSize(18)
        }
        return builder.build()
    }

    override fun onResume() {
        super.onResume()
        // Playback starts after 100 ms and only if the container is then shown; onStop stops it,
        // so each return to the foreground starts the video again.
        fl_login_container.postDelayed({
            if (fl_login_container.isShown) {
                val ossUrl = "config/app/login_pager_video_bd.mp4"
                val finalUrl = StringHelper.getOssVideoUrl(ossUrl)
                VideoPlayerManager.startPlay(finalUrl, fl_login_container)
            }
        }, 100)
    }

    override fun onNewIntent(intent: Intent?) {
        onNewIntent = true
        logger.info("onNewIntent")
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with onCreate's pre-fetch and with the observeForever call in initViewModel;
        // without removeObserver, the observer would outlive this activity.
        FastLoginManager.reset()
        mLoginViewModel.loginData.removeObserver(loginSuccessObserver)
    }

    override fun onStop() {
        super.onStop()
        VideoPlayerManager.stopPlay()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun startPager() {
        // One-tap is used only when the SDK reports it is available and the pre-fetch left
        // previewCode at 7000; otherwise SMS login opens directly.
        val enableFast = JVerificationInterface.checkVerifyEnable(this)
        logger.info("enableFast=$enableFast code=${FastLoginManager.previewCode} ")
        if (enableFast && FastLoginManager.previewCode == 7000) {
            loginAuth()
        } else {
            val intent = Intent(this, PAPhoneLoginActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }

        }
    }


    /**
     * Delivered on the main thread because isRegisterEventBus returns true. The code goes straight
     * to weiXinLogin, whose Session arrives through loginSuccessObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        logger.info("welcome 收到微信登录code:${event.code}")
        mLoginViewModel.weiXinLogin(event.code)
    }

    /**
     * An empty sessionId finishes the whole app. A completed registration routes to the main
     * activity without finishing this one. Otherwise the fill-information screen is chosen by
     * flavor, needInviteCode must equal "True" exactly, and this activity finishes. The soft
     * keyboard is hidden in every case.
     */
    private fun loginSuccess(s: Session) {
        if (s.sessionId.isNotEmpty()) {
            if (SessionUtils.regComplete) {
                ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
            } else {
                if (CommonInit.instance.appFlavor == AppPackageType.PUAI) {
                    PAFillInformationActivity.newInstance(this, s.needInviteCode == "True", s.inviteCode, s.confirmSex)
                } else {
                    FillInformationActivity.newInstance(this, s.needInviteCode == "True", s.inviteCode, s.confirmSex)
                }
                this.finish()
            }
        } else {
            ActivitiesManager.INSTANCE.finishApp()
        }

        ScreenUtils.hideSoftInput(this)
    }
}
