/*
 * Shows a web page in a bottom sheet whose height can come from the page URL's w and h query
 * parameters. The arguments carry the URL, the source type and an optional target user. initViews
 * passes the session user's info and the target to H5ViewModel, then handles actions posted by the
 * page: close, open a homepage, send a lottery gift, or hand off to AppHelper. Gift results come
 * back through the view model's LiveData: success calls a JavaScript hook and may open a prize
 * dialog, while a ResponseError opens the balance dialog. The page reloads on each resume and
 * after a successful payment event.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.viewmodel.H5ViewModel
import com.veldalin.jiuliao.common.widgets.ActionBean
import com.veldalin.jiuliao.common.widgets.WebViewAdapter
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_h5.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示H5的界面
 *
 */
class H5Fragment : BaseBottomSheetFragment() {
    companion object {
        /**
         * @param targetUser 目标用户对象，送礼时候会判空
         */
        fun newInstance(url: String, targetUser: TargetUserObj? = null, sourceType: String = "Chat") = H5Fragment()
                .apply {
                    val bundle = Bundle()
                    bundle.putString("web_url", url)
                    bundle.putString("source_type", sourceType)
                    if (targetUser != null) {
                        // The key is only set for a non-null user; without it, initViews reads
                        // null and the lottery action sends nothing.
                        bundle.putParcelable("USER", targetUser)
                    }
                    this.arguments = bundle
                }
    }

    /**
     * Stays 0 unless the URL gives both w and h, and getHeight then falls back to 470dp.
     */
    private var mHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the dim so the screen behind the sheet stays visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        mUrl = arguments?.getString("web_url", "") ?: ""
        val param = GlobalUtils.getParam(mUrl)
        val w = param["w"]?.toIntOrNull() ?: 0
        val h = param["h"]?.toIntOrNull() ?: 0
        if (w != 0 && h != 0) {
            // The ratio keeps the page's aspect: for a 1080px-wide screen with w=375 and h=500,
            // the height is 1080*500/375 = 1440. Multiplying before dividing avoids integer
            // truncation of h/w.
            mHeight = ScreenUtils.getScreenWidth() * h / w
        }
    }

    /**
     * 传输目标
     */
    private var targetUser: TargetUserObj? = null
    /**
     * 打开之前的来源
     */
    var sourceType = ""

    override fun getHeight(): Int {
        return if (mHeight <= 0)
            dp2px(470)
        else
            mHeight
    }

    override fun initViews() {
        sourceType = arguments?.getString("source_type").orEmpty()
        targetUser = arguments?.getParcelable("USER")
        // Built from the current session with the sender and user both set to the logged-in id; it
        // must reach the view model before any gift is sent.
        val copy = RoomUserChatExtra().apply {
            headPic = SessionUtils.getHeaderPic()
            senderId = SessionUtils.getUserId()
            userId = SessionUtils.getUserId()
            nickname = SessionUtils.getNickName()
            sex = SessionUtils.getSex()
            targetUserObj = targetUser
        }
        mViewModel.setUserInfo(copy)

        initViewModel()

        // Makes the WebView transparent so the sheet's own background shows through.
        webView.setBackgroundColor(0)
        webView.background?.alpha = 0
        webView.setWebViewListener(object : WebViewAdapter() {
            override fun perFormAppAction(actionBean: ActionBean) {
                when (actionBean.action) {
                    //关闭自身
                    "closeWebView" -> dismiss()
                    "openUserHomepage" -> {
                        //userId	int	用户Id
                        val userId = actionBean.param?.get("userId") as? Int ?: return
                        val bundle = Bundle()
                        bundle.putLong("UserId", userId.toLong())
                        ARouter.getInstance().build("/core/activity/HomePageActivity")
                                .with(bundle)
                                .navigation()
                    }
                    "doLotteryDraw" -> {
                        //times	int	发起次数
                        //giftInfo	String	礼物信息
                        if (actionBean.param.isNullOrEmpty()) {
                            return
                        }
                        try {
                            // If times is not an Int, nothing is sent. A missing or non-String
                            // giftInfo makes the hard cast throw, and the catch below only prints
                            // the error.
                            val times = actionBean.param!!["times"] as? Int ?: return
                            val giftStr = actionBean.param!!["giftInfo"] as String
                            val gift = JsonUtil.deserializeAsObject(giftStr, LiveGiftDto::class.java)
                            // The gift is sent only when a target user was passed to newInstance.
                            targetUser?.let {
                                val param = SendChatGiftForm(it.userId, gift.chatGiftId, times, "False",
                                        gift.prodType, sourceType)
                                mViewModel.sendGift(param, gift)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        // Any other action goes to AppHelper together with the host activity.
                        AppHelper.doWebAction(actionBean, requireActivity())
                    }
                }
            }

            override fun onLoadComplete() {

            }
        })
    }

    private fun initViewModel() {
        mViewModel.sendGiftSuccess.observe(this, Observer {
            //礼物发送成功后执行js
            webView.loadUrl("javascript:__onGetSendGiftResult__()")
            // The prize dialog opens only when prizeBeans is positive and the prize list has
            // entries. It is shown in the child manager only if the routed object is a
            // BaseDialogFragment.
            if (it.prizeBeans > 0 && it.prizeList.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putSerializable("EggHitSumResult", it as Serializable)
                val dialog = ARouter.getInstance()
                        .build("/message/fragment/EggResultFragment")
                        .with(bundle)
                        .navigation() as? BaseDialogFragment
                dialog?.show(childFragmentManager, "EggResultFragment")
            }
        })
        mViewModel.sendGiftError?.observe(this, Observer {
            it?.let {
                sendGiftError(it)
            }
        })
    }

    private fun sendGiftError(error: Throwable) {
        // Only ResponseError triggers the balance dialog; any other error is dropped.
        if (error is ResponseError) {
            AppHelper.showBalanceNotEnoughFragment(error)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page reloads each time the user comes back to this screen;
        // the URL first passes through AppHelper.getDomainName.
        loadUrl(AppHelper.getDomainName(mUrl))
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Scoped to this fragment, so the observers and sendGift calls share one instance.
     */
    private val mViewModel: H5ViewModel by viewModels()

    private var mUrl = ""

    override fun getLayoutId(): Int = R.layout.fragment_h5

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tears down the WebView together with the fragment's view.
        webView.reload()
        webView.removeAllViews()
        webView.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        //成功了刷新H5
        if (result.payResult == PayResult.PAY_SUCCESS) {
            // The safe call allows for a payment event that arrives when the view is gone.
            webView?.reload()
        }
    }

    /**
     * Opts in to event bus registration in the base class, which receivePayResult needs in order
     * to receive PayResultEvent.
     */
    override fun isRegisterEventBus(): Boolean = true
}
