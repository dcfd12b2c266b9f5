/*
 * Shows a web game page inside a dialog fragment and bridges actions sent from the page's
 * JavaScript to native features: inviting users, sending gifts, opening the recharge screen,
 * opening a user homepage and closing. onCreate must run before initViews because it builds mUrl,
 * which initViews uses for sizing, loading and the close check. Gift sends go through H5ViewModel;
 * its success LiveData calls a JavaScript callback and may show an egg result dialog, and its
 * error LiveData may show a low-balance dialog. The back key and root clicks share one close path,
 * and a successful payment event reloads the page.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.viewmodel.H5ViewModel
import com.veldalin.jiuliao.common.widgets.ActionBean
import com.veldalin.jiuliao.common.widgets.WebViewAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_game_h5.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 游戏承载页
 */
class WebH5Fragment : BaseDialogFragment() {

    /**
     * Lazy, so the activity is only looked up the first time the close confirmation is shown.
     */
    val mCloseDialog: MyAlertDialog by lazy {
        MyAlertDialog(requireActivity() as Activity)
    }

    /**
     * Holds the pending close chain so a repeated confirmation replaces the earlier one and
     * onDestroyView can dispose it.
     */
    var mCloseDisposable: Disposable?=null
    /**
     * 所属用户的对象
     */
    private var targetUser: TargetUserObj? = null
    /**
     * Filled in onCreate with an added _t parameter; its text also decides whether closing needs
     * confirmation.
     */
    var mUrl = ""
    /**
     * Read from the "source_type" argument, which newInstance never puts, so it stays empty unless
     * the arguments are set another way; passed as the last field of the gift form.
     */
    var sourceType = ""

    companion object {
        /**
         * The URL goes under "web_url" and the user under "USER" only when non-null; initViews
         * reads both keys back, so a null user leaves targetUser null.
         */
        fun newInstance(url: String, targetUser: TargetUserObj? = null): WebH5Fragment {
            val fragment = WebH5Fragment()
            val bundle = Bundle()
            bundle.putString("web_url", url)
            targetUser?.let {
                bundle.putParcelable("USER", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mViewModel: H5ViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        mUrl = arguments?.getString("web_url", "") ?: ""
        // Adds a timestamp parameter, with the separator chosen by whether a query already exists:
        // "a.html" becomes "a.html?_t=<millis>" and "a.html?x=1" becomes "a.html?x=1&_t=<millis>".
        mUrl = if (mUrl.contains("?")) {
            "$mUrl&_t=${System.currentTimeMillis()}"
        } else {
            "$mUrl?_t=${System.currentTimeMillis()}"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_h5
    }

    override fun configDialog() {
        setDialogSize(80, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun initViews() {
        // Back is handled only on ACTION_UP by clicking rl_root, so it follows the same close path
        // as a tap; ACTION_DOWN returns false and passes through.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface, p1: Int, keyEvent: KeyEvent): Boolean {
                if (p1 == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        rl_root.performClick()
                        return true
                    }
                }
                return false
            }
        })
        // The WebView height keeps the page's w:h ratio across the screen width, e.g. w=375, h=600
        // on a 1080 px wide screen gives 1080*600/375 = 1728 px; a missing, non-numeric or zero
        // value falls back to 527 dp.
        val args = GlobalUtils.getParam(mUrl)
        val w = args["w"]?.toIntOrNull() ?: 0
        val h = args["h"]?.toIntOrNull() ?: 0
        val layoutParams = webView.layoutParams
        if (w != 0 && h != 0) {
            layoutParams.height = ScreenUtils.getScreenWidth() * h / w
        } else {
            layoutParams.height = dp2px(527)
        }
        webView.layoutParams = layoutParams
        sourceType = arguments?.getString("source_type") ?: ""
        // targetUser must be read here, before setUserInfo and before any "doLotteryDraw" action
        // needs its userId.
        targetUser = arguments?.getParcelable("USER")

        // Sender and user are both the logged-in user from the session; the target user rides
        // along as targetUserObj.
        mViewModel.setUserInfo(RoomUserChatExtra().apply {
            headPic = SessionUtils.getHeaderPic()
            senderId = SessionUtils.getUserId()
            userId = SessionUtils.getUserId()
            nickname = SessionUtils.getNickName()
            sex = SessionUtils.getSex()
            targetUserObj = targetUser
        }
        )

        // Observers are attached before the page loads, so gift results from the page's first
        // actions are not missed.
        initViewModel()

        //透明背景
        webView.setBackgroundColor(0)
        // 背景透明
        webView.background?.alpha = 0
        webView.isScrollContainer = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        initEvents()

        loadUrl(AppHelper.getDomainName(mUrl))
    }

    /**
     * Reloads the same processed URL that initViews loaded.
     */
    override fun reCoverView() {
        loadUrl(AppHelper.getDomainName(mUrl))
    }


    private fun initEvents() {
        webView.setWebViewListener(object : WebViewAdapter() {
            override fun perFormAppAction(actionBean: ActionBean) {
                //继续执行父类其他点击事件
                when (actionBean.action) {
                    "inviteUser" -> {
                        // The "users" value is turned into a string and parsed as a list of Long
                        // ids; each id gets one call with the "Game" source, and a null parse
                        // result sends nothing.
                        if (!actionBean.param.isNullOrEmpty()) {
                            val users=actionBean.param?.get("users")?.toString()
                            JsonUtil.deserializeAsObjectList(
                                users,
                                Long::class.java
                            )?.forEach {
                                HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(
                                    it,
                                    "Game"
                                )
                            }
                        }
                    }
                    "doLotteryDraw" -> {
                        if (!actionBean.param.isNullOrEmpty()) {
                            try {
                                // "times" must arrive as an Int, otherwise the action is dropped
                                // silently; a non-String "giftInfo" throws a cast error that the
                                // catch below swallows, and a null target user also stops the
                                // send.
                                val giftNum = actionBean.param!!["times"] as? Int ?: return
                                val giftInfo = JsonUtil.deserializeAsObject(
                                    actionBean.param!!["giftInfo"] as String,
                                    LiveGiftDto::class.java
                                )
                                val form = SendChatGiftForm(
                                    targetUser?.userId ?: return,
                                    giftInfo.chatGiftId,
                                    giftNum,
                                    "False",
                                    giftInfo.prodType,
                                    sourceType
                                )
                                mViewModel.sendGift(form, giftInfo)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    "closeWebView" ->
                        //关闭webView
                        dismiss()
                    "jumpToRecharge" ->
                        //充值页面
                        ARouter.getInstance().build("/core/activity/RechargeCenterActivity")
                            .navigation(requireActivity() as Activity, 1)
                    "openUserHomepage" -> {
                        //打开用户主页
                        val uid = actionBean.param?.get("userId") as? Int
                        // Only an Int "userId" opens the homepage; any other type makes uid null
                        // and nothing happens.
                        uid?.let {
                            val bundle = Bundle()
                            bundle.putLong("UserId", it.toLong())
                            ARouter.getInstance().build("/core/activity/HomePageActivity").with(bundle)
                                .navigation()
                        }

                    }
                    else ->
                        AppHelper.doWebAction(actionBean, requireActivity())
                }
            }
        })
        rl_root.onClickNew {
            //弹出对话框关闭游戏
            if (mUrl.contains("hcxj")) {
                // Only URLs containing "hcxj" ask for confirmation; the right button ("继续玩") runs
                // the shutdown sequence and the left ("关闭") only closes the alert.
                mCloseDialog.showAlertWithOKAndCancel(
                    msg = "关闭游戏将结束本局，确认关闭吗？",
                    callback = MyAlertDialog.MyDialogCallback(
                        onRight = {
                            mCloseDisposable?.dispose()
                            mCloseDisposable= Observable.timer(0,TimeUnit.MILLISECONDS).observeOn(
                                AndroidSchedulers.mainThread()
                            )
                                .doOnNext {
                                    // Runs on the main thread after a zero-length timer; the 100
                                    // ms delay that follows gives the page time to react to the
                                    // script before dismiss.
                                    try {
                                        // evaluateJavascript is used above API 19, and loading a
                                        // "javascript:" URL is used otherwise; any exception is
                                        // printed and the chain still reaches dismiss.
                                        if (Build.VERSION.SDK_INT > 19) {
                                            webView.evaluateJavascript(
                                                "javascript:_oh_i_m_dead_()"
                                            ) {
                                            }
                                        } else {
                                            webView.loadUrl("javascript:_oh_i_m_dead_()")
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                .delay(100,TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    dismiss()
                                },{
                                    (it as java.lang.Throwable).printStackTrace()
                                })

                        },
                        onLeft = {
                            mCloseDialog.dismiss()
                        }
                    ),
                    title = "温馨提示",
                    okText = "继续玩",
                    noText = "关闭"
                )
            } else {
                dismiss()
            }
        }
    }

    private fun initViewModel() {

        // After each successful send the page is told through its JavaScript callback; the egg
        // result dialog shows only when prizeBeans is positive and prizeList is non-empty, and if
        // the route does not yield a BaseDialogFragment, nothing is shown.
        mViewModel.sendGiftSuccess.observe(this, Observer {
            //在游戏中时直接更新
            webView.loadUrl("javascript:__onGetSendGiftResult__()")
            if (it.prizeBeans > 0 && it.prizeList.isNotEmpty()) {
                //金蛋砸中了
                val bundle = Bundle()
                bundle.putSerializable("EggHitSumResult", it)
                (ARouter.getInstance().build("/message/fragment/EggResultFragment").with(bundle)
                    .navigation() as? BaseDialogFragment)?.show(childFragmentManager, "EggResultFragment")

            }
        })
        // sendGiftError is nullable, so no observer is attached when it is absent, and null values
        // are ignored.
        mViewModel.sendGiftError?.observe(this, Observer {
            if (it != null) {
                sendGiftError(it)
            }
        })
    }

    /**
     * Only ResponseError leads to the low-balance dialog; other errors produce no visible result.
     */
    private fun sendGiftError(it: Throwable) {
        if (it is ResponseError) {
            AppHelper.showBalanceNotEnoughFragment(it)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    @SuppressLint("NewApi")
    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    /**
     * Tears down the WebView after the view is gone and disposes any pending close chain so it
     * cannot call dismiss later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webView.reload()
        webView.removeAllViews()
        webView.destroy()
        mCloseDisposable?.dispose()
    }

    /**
     * 收到支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        // Only PAY_SUCCESS reloads the page; other results are just logged.
        if (result.payResult == PayResult.PAY_SUCCESS) {
            //如果是Web进入的支付,那么只需要刷新该页面即可
            webView?.reload()
        }
    }

    /**
     * Returning true subscribes this fragment to EventBus, which is how receivePayResult receives
     * events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
