/*
 * Recharge screen that shows the coin balance, a banner and a list of recharge templates, then
 * runs a payment for the template the user picks. initViews sets up the UI, registers the LiveData
 * observers and asks RechargeCenterViewModel for the recharge info. basicInfoData fills the list
 * and banner. Tapping an item stores it as currentSelRechargeTpl, then either opens the pay-type
 * sheet or calls saveAppPay directly; saveAppPay sends a PayForm to queryNewCreateAppPay, and the
 * resulting payValue is passed to callPay. Pay results arrive as EventBus events, and a success
 * makes finish return result code 20000.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.isVisible
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setTFMMSansBold
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PARechargeJinBiAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager

import kotlinx.android.synthetic.main.activity_recharge_pa.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值中心
 *
 */
class A1PARechargeCenterActivity : BaseActivity() {
    /**
     * Holds the selected template, the pay types and the LiveData streams the observers in
     * initViewModel react to.
     */
    private val mViewModel: RechargeCenterViewModel by viewModels()

    /**
     * Stays empty until getHelpUrl emits a non-null value; the help link shows a toast while it is
     * empty.
     */
    private var mHelpUrl: String = ""

    /**
     * Keeps the last payPosition that was neither null nor -1; a -1 emission leaves the previous
     * value in place.
     */
    private var mPayPosition: Int = -1

    /**
     * Resolved through ARouter on first use; if the cast fails this is null and the WeChat native
     * payment call in callPay does nothing.
     */
    private val wxService by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    override fun getLayoutId() = R.layout.activity_recharge_pa

    private val mAdapter: PARechargeJinBiAdapter = PARechargeJinBiAdapter()

    /**
     * Inflated with no parent and added as the adapter header; the balance text and the banner are
     * looked up inside it.
     */
    private val mHeaderView by lazy {
        LayoutInflater.from(this).inflate(R.layout.recharge_header_view_pa, null)
    }

    /**
     * 支付选择
     */
    private val mRechargeTypeFragment by lazy {
        // The sheet's choice is routed to saveAppPay; any pay type string other than the two
        // checked here is ignored.
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) {
                    if (payType == "AlipayApp") {
                        saveAppPay("AlipayApp")
                    } else if (payType == "WXPayApp") {
                        saveAppPay("WXPayApp")
                    }

                }
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        (headerPageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = StatusBarUtil.getStatusBarHeight(this@A1PARechargeCenterActivity)
        }
        headerPageView.background = null

        mHeaderView.findViewById<TextView?>(R.id.tv_jiubi_num)?.setTFMMSansBold()

        headerPageView.initHeaderView(titleTxt = "充值")
        initRecyclerView()

        initViewModel()

        // Runs after initViewModel, so the observers are already attached when the recharge info
        // request is made.
        mViewModel.getRechargeInfo()

        val spabuf = "充值遇到问题？点击联系在线客服"
        val keyWord = "在线客服"
        // For this text the keyword starts at index 11, so the span covers 11 to 15, the last four
        // characters.
        val start: Int = spabuf.indexOf(keyWord)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens WebActivity with the help URL under the "web_url" key.
                if (!TextUtils.isEmpty(mHelpUrl)) {
                    val bundle = Bundle()
                    bundle.putString("web_url", mHelpUrl)
                    val intent = Intent(this@A1PARechargeCenterActivity, WebActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    ToastUtils.show("客服信息获取失败~！")
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws only the keyword in blue with an underline.
                ds.color = GlobalUtils.formatColor("#4C94FE")
                ds.isUnderlineText = true
            }
        }

        val spannableString = SpannableString(spabuf)
        spannableString.setSpan(
            clickableSpan,
            start,
            start + keyWord.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight removes the background shown when the link is pressed.
        tv_help.movementMethod = LinkMovementMethod.getInstance()
        tv_help.text = spannableString
        tv_help.highlightColor = Color.TRANSPARENT
    }

    override fun initEvents(rootView: View) {
        headerPageView.imageViewBack.onClickNew {
            onBackPressed()
        }
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.addHeaderView(mHeaderView)//添加 header view
        // getItemOrNull gives null for an out-of-range position. If the item is null, or
        // basicInfoData has no payTypes, the tap does nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItemOrNull(position)?.let {
                mViewModel.currentSelRechargeTpl = it//当前选择
                mViewModel.basicInfoData.value?.payTypes?.let { payTypes ->
                    mRechargeTypeFragment.setMoney(it.beans, it.money)
                    mRechargeTypeFragment.setGivenBeansForAliPay(it.givenBeansForAlipay)

                    // With both pay types the sheet is shown. With only one, the order is
                    // requested at once and the return skips the analytics event below. With
                    // neither, only the event is sent.
                    if (payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp")) {
                        mRechargeTypeFragment.show(supportFragmentManager, "RechargeTypeFragment")
                    } else {
                        if (payTypes.contains("WXPayApp")) {
                            saveAppPay("WXPayApp")
                            return@setOnItemClickListener
                        } else if (payTypes.contains("AlipayApp")) {
                            saveAppPay("AlipayApp")
                            return@setOnItemClickListener
                        }
                    }

                    // 友盟统计
                    (ARouter.getInstance().build("/app/service/AppCommonService")
                        .navigation() as? AppCommonService)?.umengEvent(
                        "recharge_click", hashMapOf(
                            "recharge_amount" to it.money
                        )
                    )
                }
            }
        }
    }

    private fun initViewModel() {
        // Every observer here ignores null emissions.
        mViewModel.getHelpUrl.observe(this, Observer {
            if (it != null) {
                mHelpUrl = it
            }
        })

        mViewModel.balance.observe(this, Observer {
            if (it != null) {
                mHeaderView.findViewById<TextView?>(R.id.tv_jiubi_num)?.text = "$it"
            }
        })


        // Each non-null payValue emission starts a payment.
        mViewModel.payValue.observe(this, Observer {
            if (it != null) {
                callPay(it)
            }

        })

        mViewModel.isShowPayLoading.observe(this, Observer {
            if (it != null) {
                isShowPayLoading(it)
            }
        })

        mViewModel.payPosition.observe(this, Observer {
            if (it != null && it != -1) {
                mPayPosition = it
            }
        })

        // Replaces the template list and reloads the banner from the same response.
        mViewModel.basicInfoData.observe(this, Observer { dto ->
            dto?.let {
                mAdapter.setList(dto.tplList)
                loadAd(dto.adList)
            }
        })
    }

    private var mLoadingDialog: LoadingDialog? = null

    /**
     * 展示或者隐藏支付loading
     */
    private fun isShowPayLoading(isShow: Boolean) {
        // The dialog is created once, cannot be cancelled by the user, and is shown only if it is
        // not already showing; hiding just dismisses it.
        if (isShow) {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(this)
                mLoadingDialog?.setCancelable(false)
            }
            mLoadingDialog?.apply {
                if (!isShowing) {
                    mLoadingDialog?.showDialog(R.string.query_order_info)
                }
            }
        } else {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * 调起支付方法
     */
    private fun callPay(pay: PayResultInfo) {
        // A WeChat order that has a non-empty contentString is opened as a web page, with
        // EXTRA_FLAG_GO_HOME set to false. Otherwise it goes to the native WeChat service. Alipay
        // is launched from the main activity when CommonInit holds one, else from this screen.
        // Other pay types are ignored.
        when (pay.payType) {
            "WXPayApp" -> {
                if (pay.contentString.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("web_url", pay.contentString)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    jump(WebActivity::class.java, bundle = bundle)
                } else {
                    wxService?.weiXinPay(this, pay.wxOrderInfo)
                }
            }
            "AlipayApp" -> {
                AliPayManager.payOrder(
                    CommonInit.getInstance().mainActivity ?: this,
                    pay.alipayOrderInfo
                )
            }
            else -> {

            }
        }
    }

    /**
     * 请求创建App支付订单
     */
    fun saveAppPay(payType: String) {
        // Checks run in order: network, then login session, then a selected template. Each failing
        // check shows a toast and stops.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        mViewModel.currentSelRechargeTpl?.let {
            // Dismisses the sheet only when it is attached, since this method is also reached
            // without the sheet being shown.
            if (mRechargeTypeFragment.isAdded) {
                mRechargeTypeFragment.dismiss()
            }
            val aliForm = PayForm()
            aliForm.payType = payType
            aliForm.tplId = it.tplId
            // Marks the order's entry point; payType and tplId come from the user's choice.
            aliForm.rechargeEntry = "My"
            mViewModel.queryNewCreateAppPay(aliForm)
        } ?: kotlin.run {
            ToastUtils.show("请先选择充值对象")
        }
    }

    /**
     * 接收支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        // Runs on the main thread. A success reloads the recharge info so the balance and list are
        // refreshed before the success toast.
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                mViewModel.getRechargeInfo()
                paySuccess()
            }
            PayResult.PAY_CANCEL -> payCancel()
            PayResult.PAY_FAIL -> payFail()
            PayResult.PAY_REPETITION -> {
                ToastUtils.show(R.string.pay_repetition)
            }
            else -> {}
        }
    }

    /**
     * Once set, stays true for the rest of the screen's life, even if later payments fail or are
     * cancelled.
     */
    private var mIsPaySuccess = false

    private fun paySuccess() {
        ToastUtils.show(getString(R.string.pay_success))
        mIsPaySuccess = true
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Sets result code 20000 if any payment succeeded while this screen was open.
     */
    override fun finish() {
        if (mIsPaySuccess) {
            setResult(20000)
        }
        super.finish()
    }

    /**
     * 轮播图
     */
    private val bannerAdapter by lazy {
        AdBannerAdapter()
    }

    /**
     * A null list hides the banner. An empty list turns off autoplay and scrolling, clears the
     * data and hides the banner, but only if it is visible. Either way the method returns early.
     */
    private fun loadAd(adList: List<AdInfoBean>?) {
            mHeaderView.findViewById<BGABanner>(R.id.banner)?.apply {

                if (adList == null) {
                    hide()
                    return
                }

                if (adList.isEmpty()) {
                    if (isVisible()) {
                        setAutoPlayAble(false)
                        setAllowUserScrollable(false)
                        setData(adList, null)
                        hide()
                    }

                    return
                }

                // Adapter and delegate are set again on every load; both are lazily created single
                // instances.
                this.show()

                setAdapter(bannerAdapter)
                setDelegate(bannerItemClick)
                setData(adList, null)

                // Autoplay and the reset to the first page happen only with two or more ads, e.g.
                // one ad stays static.
                setAutoPlayAble(adList.size > 1)
                viewPager?.apply {
                    // Adds a 10 dp gap between banner pages.
                    pageMargin = dp2px(this@A1PARechargeCenterActivity, 10)
                }
                if (adList.size > 1) {
                    currentItem = 0
                }
            }
    }

    /**
     * A tap on an ad opens its touchType target with touchValue; a null model or a null touchType
     * does nothing.
     */
    private val bannerItemClick: BGABanner.Delegate<SimpleDraweeView, AdInfoBean> by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { banner, _itemView, model, _position ->
            model?.let {
                it.touchType?.let { touchType ->
                    AppHelper.openTouch(touchType, it.touchValue, this@A1PARechargeCenterActivity)
                }
            }
        }
    }

}
