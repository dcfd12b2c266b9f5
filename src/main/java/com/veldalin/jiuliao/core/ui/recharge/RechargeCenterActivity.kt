/*
 * Shows coin recharge templates in a list, with a header holding the balance and an ad banner and
 * a footer linking to customer service, and turns a tapped template into a payment. Tapping a
 * template stores it in the view model, then either opens a payment-type chooser or calls
 * saveAppPay directly. saveAppPay either launches a WeChat mini program or sends a PayForm to the
 * view model. The view model answers through payValue, which callPay routes to a web page, the
 * WeChat service or AliPayManager. Success arrives through the event bus or the message processor
 * and sets a flag that finish turns into a result code.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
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
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.bean.beans.UserIdListBean
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.MinePayInfo
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.isVisible
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.RechargeJinBiAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import kotlinx.android.synthetic.main.activity_recharge.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能: 金币充值中心活动页
 */
class RechargeCenterActivity : BaseActivity() {
    /**
     * Set only by paySuccess and never cleared, so one successful payment makes finish report
     * result 20000 even if later payments fail.
     */
    private var mIsPaySuccess = false
    //HeaderView
    private var mHeaderView: View? = null
    //FooterView
    private var mFooterView: View? = null
    //ViewModel
    private val mViewModel by viewModels<RechargeCenterViewModel>()
    //客服信息
    private var mHelpUrl = ""
    /**
     * Keeps the last payPosition value other than -1; a -1 emission leaves the previous value in
     * place.
     */
    private var mPayPosition = -1

    /**
     * Resolved through ARouter on first use. If the route does not yield a LoginAndShareService,
     * this is null and every WeChat call made through it is skipped without notice.
     */
    private val wxService: LoginAndShareService? by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge

    /**
     * Returning true asks the base activity to register this instance on the event bus, which is
     * how receivePayResult gets its events.
     */
    override fun isRegisterEventBus(): Boolean = true

    private val mAdapter: RechargeJinBiAdapter by lazy {
        RechargeJinBiAdapter()
    }

    /**
     * Order matters: initRecyclerView inflates the header and footer before initViewModel's
     * observers write into them, and getRechargeInfo runs last so its first result reaches
     * registered observers.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this@RechargeCenterActivity)
        val lp = headerPageView.layoutParams as ConstraintLayout.LayoutParams
        // The status bar was just made transparent, so the header is pushed down by the bar's
        // height to keep it from being drawn underneath.
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this@RechargeCenterActivity)
        headerPageView.background = null

        headerPageView.initHeaderView(titleTxt = "充值金币")

        initRecyclerView()
        // Treats this notification as a successful payment, doing the same as the PAY_SUCCESS
        // branch of receivePayResult: refresh the info, then mark success.
        MessageProcessor.registerEventProcessor(
            this,
            object : MessageProcessor.LianPayNotifyProcessor {
                override fun process(data: UserIdListBean) {
                    mViewModel.getRechargeInfo()
                    paySuccess()
                }
            })
        initViewModel()
        mViewModel.getRechargeInfo()
    }

    /**
     * mHeaderView and mFooterView are set in initRecyclerView; if either is still null here, the
     * safe calls attach no listener.
     */
    override fun initEvents(rootView: View) {
        //返回到上一页
        headerPageView.imageViewBack.onClickNew {
            onBackPressed()
        }
        mHeaderView?.findViewById<View>(R.id.view_top)?.onClickNew {
            // Before the first recharge info arrives, basicInfoData is null and tapping the header
            // does nothing.
            mViewModel.basicInfoData.value?.also {
                BalanceDetailFragment.newInstance(it.beans, it.rechargeBeans, it.platformBeans).show(supportFragmentManager, "BalanceDetailFragment")
            }
        }
        mFooterView?.onClickNew {
            // mHelpUrl stays empty until getHelpUrl emits a non-null value, so an early tap only
            // shows a toast.
            if (TextUtils.isEmpty(mHelpUrl)) {
                ToastUtils.show("客服信息获取失败~！")
                return@onClickNew
            } else {
                val bundle = Bundle()
                bundle.putString("web_url", mHelpUrl)
                val intent = Intent(this@RechargeCenterActivity, WebActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    private fun initRecyclerView() {
        // Inflated with no parent; this header holds the balance text, the banner and the view_top
        // area used by initEvents and loadAd.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.recharge_header_view, null)
        recycler_view.layoutManager = LinearLayoutManager(this@RechargeCenterActivity)
        recycler_view.adapter = mAdapter
        mHeaderView?.findViewById<TextView>(R.id.tv_select_recharge)?.apply {
            setBoldPercent()
        }
        mHeaderView?.also {
            mAdapter.addHeaderView(it)
        }
        val mFooter = LayoutInflater.from(this@RechargeCenterActivity).inflate(R.layout.recharge_footer_view, null)
        this.mFooterView = mFooter
        mFooter?.also {
            val recharge_problem = it.findViewById<TextView>(R.id.recharge_problem)
            recharge_problem?.text =
                Html.fromHtml("<font color='#AAAAAA'>充值遇到问题？点击联系</font><font color='#4C94FE'>在线客服</font>")
            mAdapter.addFooterView(it)
        }
        // A tap does nothing until basicInfoData has loaded and contains payTypes; the chosen
        // template is saved first because saveAppPay reads it back from the view model.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            (mAdapter.getItemOrNull(position) as RechargeTpl?)?.also { tpl ->
                mViewModel.currentSelRechargeTpl = tpl
                mViewModel.basicInfoData.value?.apply {
                    payTypes?.also { payTypes ->
                        mRechargeTypeFragment.setMoney(tpl.beans, tpl.money)
                        mRechargeTypeFragment.setGivenBeansForAliPay(tpl.givenBeansForAlipay)
                        // Example: if both "WXPayApp" and "AlipayApp" are offered, the chooser
                        // opens; if only "WXPayApp" is offered, saveAppPay("WXPayApp") runs at
                        // once. The single-type branches return, so the analytics event below
                        // fires only when the chooser is shown or neither type matched.
                        when {
                            payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp") -> {
                                mRechargeTypeFragment.show(
                                    supportFragmentManager,
                                    "RechargeTypeFragment"
                                )
                            }

                            payTypes.contains("WXPayApp") -> {
                                saveAppPay("WXPayApp")
                                return@setOnItemClickListener
                            }

                            payTypes.contains("AlipayApp") -> {
                                saveAppPay("AlipayApp")
                                return@setOnItemClickListener
                            }
                        }
                        val map = HashMap<String, Any>()
                        map["recharge_amount"] = tpl.money
                        (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)
                            ?.umengEvent("recharge_click", map)

                    }
                }
            }

        }
    }

    private fun initViewModel() {
        mViewModel.getHelpUrl.observe(this, Observer {
            if (null != it) {
                mHelpUrl = it
            }
        })
        mViewModel.balance.observe(this, Observer {
            if (it != null) {
                mHeaderView?.findViewById<TextView>(R.id.tv_jiubi_num)?.apply {
                    this.text = "$it"
                }
            }

        })
        // Reset to null once handled. LiveData re-delivers its last value to a new observer, and
        // without the reset a re-subscription would start the same payment again.
        mViewModel.payValue.observe(this, Observer {
            if (null != it) {
                callPay(it)
                mViewModel.payValue.value = null
            }
        })
        // Cleared after use for the same reason as payValue, so a stale show or hide request is
        // not replayed.
        mViewModel.isShowPayLoading.observe(this, Observer {
            if (null != it) {
                isShowPayLoading(it)
                mViewModel.isShowPayLoading.value = null
            }
        })
        mViewModel.payPosition.observe(this, Observer {
            if (it != null && it != -1) {
                mPayPosition = it
            }
        })

        // setList replaces the whole template list on each emission, and the banner is rebuilt
        // from the same data.
        mViewModel.basicInfoData.observe(this, Observer {
            if (null != it) {
                mAdapter.setList(it.tplList)
                loadAd(it.adList)
            }
        })
    }

    private val bannerAdapter: AdBannerAdapter by lazy {
        AdBannerAdapter()
    }
    private val bannerItemClick: BGABanner.Delegate<SimpleDraweeView, AdInfoBean> by lazy {
        object : BGABanner.Delegate<SimpleDraweeView, AdInfoBean> {
            override fun onBannerItemClick(
                banner: BGABanner?,
                view: SimpleDraweeView?,
                bean: AdInfoBean?,
                i: Int
            ) {
                // Ads with no touchType are ignored on click.
                bean?.touchType?.also {
                    AppHelper.openTouch(it, bean.touchValue, this@RechargeCenterActivity)
                }
            }
        }
    }

    /**
     * Three cases: a null list hides the banner; an empty list stops autoplay and scrolling,
     * clears the data and hides the banner, but only if it is visible; a non-empty list shows it.
     * Example: with one ad, autoplay is off and the current item is left alone; with three ads,
     * autoplay is on and the banner restarts at item 0.
     */
    private fun loadAd(adList: List<AdInfoBean>?) {
        mHeaderView?.findViewById<BGABanner>(R.id.banner)?.also { banner ->
            adList?.also {
                if (adList.isEmpty()) {
                    //为空，长度为0隐藏banner
                    if (banner.isVisible()) {
                        banner.setAutoPlayAble(false)
                        banner.setAllowUserScrollable(false)
                        banner.setData(adList, null)
                        banner.hide()
                    }
                } else {
                    banner.show()
                    banner.setAdapter(bannerAdapter)
                    banner.setDelegate(bannerItemClick)
                    banner.setData(adList, null)
                    banner.setAutoPlayAble(adList.size > 1)
                    banner.viewPager?.pageMargin = dp2px(this@RechargeCenterActivity, 10)
                    if (adList.size > 1) {
                        banner.currentItem = 0
                    }
                }
            } ?: banner.hide()
        }
    }

    /**
     * Created on the first show request and reused after that.
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * 显示加载对话框
     *
     * @param isShow true显示,false隐藏
     */
    private fun isShowPayLoading(isShow: Boolean) {
        // The dialog cannot be cancelled, so the user cannot dismiss it while the order is being
        // queried. It is shown only when not already showing, so repeated requests do not stack. A
        // hide request before any show does nothing.
        if (isShow) {
            if (null == mLoadingDialog) {
                mLoadingDialog = LoadingDialog(this@RechargeCenterActivity)
                mLoadingDialog!!.setCancelable(false)
            }
            if (mLoadingDialog != null && !(mLoadingDialog!!.isShowing())) {
                mLoadingDialog?.showDialog(R.string.query_order_info)
            }
        } else {
            if (null != mLoadingDialog) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * 拉起支付
     *
     * @param pay
     */
    private fun callPay(pay: PayResultInfo) {
        // Any payType other than the three handled here is ignored and no payment starts.
        when (pay.payType) {
            "WXPayApp" -> {
                // A non-empty contentString sends the user to a web page with the go-home flag
                // off; otherwise the native WeChat payment is started with wxOrderInfo.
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
                // The app's main activity is used as the host when one is set, with this activity
                // as the fallback.
                AliPayManager.payOrder(
                    CommonInit.getInstance().mainActivity
                        ?: this@RechargeCenterActivity,
                    pay.alipayOrderInfo
                )
            }
            "LianAPPAlipay" -> {
                // No payloadInfo, or an empty gateway_url, means nothing is opened.
                pay.payloadInfo?.let {
                    val gateway_url = it.gateway_url
                    if (gateway_url.isNullOrEmpty()) {
                        //不做处理
                    } else {
                        val bundle = Bundle()
                        bundle.putString("web_url", gateway_url)
                        //注入参数不需要回主页
                        bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                        jump(WebActivity::class.java, bundle = bundle)
                    }
                }
            }
        }
    }

    /**
     *
     * 保存支付
     *
     * @param payType 支付方式
     */
    fun saveAppPay(payType: String) {
        // payTypeReal is the type actually sent to the server. Example: "AlipayApp" with an
        // alipayAggregationType of "LianAPPAlipay" is sent as "LianAPPAlipay", which callPay later
        // opens through the gateway page. Any other aggregation value leaves "AlipayApp"
        // unchanged.
        var payTypeReal = payType
        mViewModel.currentSelRechargeTpl?.also { tplInfo ->
            if (payTypeReal == "AlipayApp") {
                val aliPayType = mViewModel.basicInfoData.value?.alipayAggregationType ?: ""
                when (aliPayType) {
                    "LianAPPAlipay" -> {
                        payTypeReal = aliPayType
                    }
                }
            } else if (payTypeReal == "WXPayApp") {
                //调用微信小程序支付
                val wxPayType = mViewModel.basicInfoData.value?.wxPayAggregationType ?: ""
                // With "LianAPPWXPay", payment goes through a mini program, given the template as
                // JSON. The method returns before the network and session checks below, so those
                // apply only to the server-order path.
                when (wxPayType) {
                    "LianAPPWXPay" -> {
                        val infoUser = MinePayInfo().also {
                            it.money = tplInfo.money
                            it.tplId = tplInfo.tplId
                            it.rechargeEntry = "My"
                            it.money = tplInfo.money
                        }
                        wxService?.awakenMini(
                            this,
                            mViewModel.basicInfoData.value?.miniProgramId ?: "",
                            "pages/pay/pay",
                            JsonUtil.serializeAsString(infoUser)
                        )
                        return
                    }
                }
            }
            // These checks stop the request before a form is built; the user sees a toast in each
            // case.
            if (!NetUtils.isNetworkConnected()) {
                ToastUtils.show(R.string.net_is_down)
                return
            }
            if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
                ToastUtils.show(R.string.not_login)
                return
            }
            val formInfo = PayForm()
            formInfo.payType = payTypeReal
            formInfo.tplId = tplInfo.tplId
            formInfo.rechargeEntry = "My"
            // The view model creates the order; its answer comes back through payValue and
            // isShowPayLoading, which initViewModel observes.
            mViewModel.queryNewCreateAppPay(formInfo)

        } ?: run {
            // Reached when no template has been tapped yet, since currentSelRechargeTpl is set
            // only in the list's click handler.
            ToastUtils.show("请先选择充值对象")
        }
    }

    /**
     * Built once and reused for every tap. Its listener passes on only "AlipayApp" and "WXPayApp";
     * any other string is ignored.
     */
    private val mRechargeTypeFragment: RechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            this.listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) {
                    when (payType) {
                        "AlipayApp" -> {
                            saveAppPay("AlipayApp")
                        }
                        "WXPayApp" -> {
                            saveAppPay("WXPayApp")
                        }
                    }
                }
            }
        }
    }


    /**
     * 主线程订阅事件
     *
     * @param result 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        // Only PAY_SUCCESS refreshes the recharge info and sets the success flag; cancel, fail and
        // repetition only show a toast, and other results are ignored.
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                mViewModel.getRechargeInfo()
                paySuccess()
            }
            PayResult.PAY_CANCEL -> {
                payCancel()
            }
            PayResult.PAY_FAIL -> {
                payFail()
            }

            PayResult.PAY_REPETITION -> {
                ToastUtils.show(R.string.pay_repetition)
            }
            else -> {}
        }

    }

    private fun paySuccess() {
        //支付成功
        ToastUtils.show(getString(R.string.pay_success))
        mIsPaySuccess = true
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    override fun finish() {
        // The result code is set only after a successful payment; otherwise the activity closes
        // with whatever result was already set.
        if (mIsPaySuccess) {
            setResult(20000)
        }
        super.finish()
    }


}
