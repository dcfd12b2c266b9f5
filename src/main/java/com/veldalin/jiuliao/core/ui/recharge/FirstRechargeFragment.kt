/*
 * Shows a first-recharge gift bag in a dialog and starts its payment. initViews styles the price
 * labels, wires the clicks and observers, and then asks for the bag info; the observer fills the
 * views from the first bag in the list. Tapping the buy area stores that bag's template in the
 * activity-shared RechargeCenterViewModel, then either opens a pay-type chooser or calls
 * saveAppPay directly, which submits a PayForm. The shared view model's payValue and
 * isShowPayLoading values drive callPay and the loading dialog, and each is cleared after use. Pay
 * results arrive over EventBus, and a success reloads both view models.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.BagInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PaySuccessAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import com.veldalin.jiuliao.core.viewmodel.GiftBagRechargeViewModel

import kotlinx.android.synthetic.main.fragment_first_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstRechargeFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_first_recharge
    }

    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Bags from the latest BagInfo. Both display and click handling use only index 0. The list
     * stays empty until the first load, so the buy area does nothing before then.
     */
    private var mBagList = listOf<SingleGiftBag>()

    private val mGiftBagRechargeViewModel: GiftBagRechargeViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so currentSelRechargeTpl and the pay LiveData are shared
     * with other fragments of that activity rather than owned by this dialog.
     */
    private val mRechargeViewModel: RechargeCenterViewModel by activityViewModels()

    /** 微信能力类  */
    private val wxService by lazy { ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService}

    /**
     * Created once on first use. The listener routes the two known pay types to saveAppPay and
     * ignores any other string.
     */
    private val mRechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) {
                    when (payType) {
                        "AlipayApp" -> saveAppPay("AlipayApp") //支付宝
                        "WXPayApp" -> saveAppPay("WXPayApp") //微信
                    }
                }
            }
        }
    }

    override fun initViews() {
        // Strikes through the original price. The assignment leaves strike-through as the only
        // flag on this paint.
        tv_money.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间横线
        tv_rush_buy.setBoldPercent(0.06f)
        // A 1px stroke added to the fill draws the current price with thicker glyphs.
        tv_currentPrice.paint.strokeWidth = 1F
        tv_currentPrice.paint.style = Paint.Style.FILL_AND_STROKE
        initListener()
        initViewModel()
        // Starts the load whose result reaches showViewByData through the bagInfoData observer
        // registered just above.
        mGiftBagRechargeViewModel.getBagInfo()
    }

    private fun initListener() {

        iv_close.onClickNew {
            dismiss()
        }
        ll_recharge_bottom.onClickNew {
            if (mBagList.isNotEmpty()) {
                val singleGiftBag = mBagList[0]
                // The string "True" marks the bag as already bought, so a tap does nothing;
                // showViewByData shows the grey bottom in that case.
                if (singleGiftBag.received == "True") {
                    return@onClickNew
                }
                // Only tplId is filled in; saveAppPay reads this template back from the shared
                // view model.
                mRechargeViewModel.currentSelRechargeTpl =
                    RechargeTpl(tplId = singleGiftBag.rechargeTplId)
                // Returns silently if bag info has not loaded yet or carries no pay types.
                val bagInfo = mGiftBagRechargeViewModel.bagInfoData.value ?: return@onClickNew
                val payTypes = bagInfo.payTypes ?: return@onClickNew
                val alipayApp = "AlipayApp"
                val wXPayApp = "WXPayApp"
                // If both types are offered, the chooser opens. If only one is offered, that type
                // is paid directly and the handler returns before the analytics event. For
                // example, ["WXPayApp"] calls saveAppPay("WXPayApp") with no event logged. If
                // neither type is present, nothing is paid but the event still fires.
                if (payTypes.contains(wXPayApp) && payTypes.contains(alipayApp)) {
                    mRechargeTypeFragment.show(childFragmentManager, "RechargeTypeFragment")
                } else {
                    when {
                        payTypes.contains(wXPayApp) -> {
                            saveAppPay(wXPayApp)
                            return@onClickNew
                        }
                        payTypes.contains(alipayApp) -> {
                            saveAppPay(alipayApp)
                            return@onClickNew
                        }
                    }
                }
                //友盟事件
                val params = HashMap<String, Any>()
                // currentPrice is a string: "68" gives 68, while "6.8" or any non-integer text
                // gives 0.
                params["recharge_amount"] = singleGiftBag.currentPrice.toIntOrNull() ?: 0
                val commonService =
                    ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
                commonService?.umengEvent("recharge_click", params)
            }
        }

    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initViewModel() {
        with(mGiftBagRechargeViewModel) {
            bagInfoData.observe(this@FirstRechargeFragment, Observer { bagInfo ->
                bagInfo?.let {
                    showViewByData(bagInfo)
                }
            })
        }

        with(mRechargeViewModel) {
            payValue.observe(
                this@FirstRechargeFragment,
                androidx.lifecycle.Observer { value: PayResultInfo? ->
                    value?.let {
                        callPay(it)
                        // Clearing the value after handling keeps the same order from being paid
                        // again when LiveData re-delivers its last value to a new observer.
                        payValue.value = null
                    }
                })
            isShowPayLoading.observe(this@FirstRechargeFragment, Observer { data ->
                data?.let {
                    isShowPayLoading(data)
                    // Cleared for the same reason, so a stale loading flag is not replayed.
                    isShowPayLoading.value = null
                }
            })
        }

    }

    private fun showViewByData(bagInfo: BagInfo) {
        mBagList = bagInfo.bagList
        // Only index 0 is acted on; any later bags are ignored.
        mBagList.forEachIndexed { index, singleGiftBag ->
            if (index == 0) {
                tv_top.text = "${singleGiftBag.rebate}%"
                tv_bagName.text = singleGiftBag.currentPrice + "元购"
                // The first award is the headline shown in the large gold area; the rest go to the
                // horizontal list below.
                val singleBagAward = singleGiftBag.awardList[0]
                tv_get_gold_first.text = singleBagAward.count.toString()
                tv_get_gold_first_market.text = singleBagAward.awardName
                iv_gold.loadImageNoResize(singleBagAward.awardPic)

                //剔除第一个赠送项
                val multiBeanList = singleGiftBag.awardList.drop(1).mapTo(ArrayList<MultiBean>()) {
                    // The award count picks the item type: 2 when the count is nonzero, 3 when it
                    // is zero.
                    MultiBean(if (it.count != 0) 2 else 3, it)
                }
                // A new layout manager and adapter are set on every delivery, for example after
                // the reload that follows a successful payment.
                rv_main.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = PaySuccessAdapter()
                adapter.data = multiBeanList
                rv_main.adapter = adapter

                tv_money.text = "原价${singleGiftBag.originalPrice}元"
                tv_currentPrice.text = singleGiftBag.currentPrice

                // Exactly one of the two bottoms is visible: the grey one for a received bag, the
                // buy one otherwise.
                if (singleGiftBag.received == "True") {
                    ll_recharge_bottom.hide()
                    ll_recharge_bottom_grey.show()
                } else {
                    ll_recharge_bottom.show()
                    ll_recharge_bottom_grey.hide()
                }
            }
        }


    }

    /**
     * Checks network, then session, then the selected template. Each failure shows a toast and
     * returns before any request is sent. An open chooser is dismissed so it does not stay over
     * the pay flow. The order is tagged with rechargeEntry "RechargeBag".
     */
    fun saveAppPay(payType: String) {
        if (!NetUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        val currentSelRechargeTpl = mRechargeViewModel.currentSelRechargeTpl
        if (currentSelRechargeTpl == null) {
            ToastUtils.show("请先选择充值对象")
            return
        }
        if (mRechargeTypeFragment.isAdded) {
            mRechargeTypeFragment.dismiss()
        }

        val payForm = PayForm().also {
            it.payType = payType
            it.tplId = currentSelRechargeTpl.tplId
            it.rechargeEntry = "RechargeBag"
        }
        //统一充值请求
        mRechargeViewModel.queryNewCreateAppPay(payForm)
    }


    /**
     * 加载统一下单数据，进行支付操作
     */
    private fun callPay(pay: PayResultInfo) {
        // For WeChat, a non-empty contentString is opened as web_url in WebActivity, but only when
        // ForceUtils.activityMatch accepts the intent. An empty string goes to the native SDK
        // through wxService, and nothing happens if that service was not found. Alipay runs on
        // CommonInit's mainActivity when one exists, otherwise on this fragment's activity. Any
        // other payType is ignored.
        when (pay.payType) {
            "WXPayApp" -> {
                if (pay.contentString.isNotEmpty()) {
                    val bundle = Bundle().also {
                        it.putString("web_url", pay.contentString)
                        it.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    }
                    val mIntent = Intent(requireActivity(), WebActivity::class.java)
                    if (ForceUtils.activityMatch(mIntent)) {
                        mIntent.putExtras(bundle)
                        requireActivity().startActivity(mIntent)
                    }
                } else {
                    wxService?.weiXinPay(requireActivity(), pay.wxOrderInfo)
                }
            }
            "AlipayApp" -> {
                val mainActivity = CommonInit.getInstance().mainActivity
                AliPayManager.payOrder(mainActivity ?: requireActivity(), pay.alipayOrderInfo)

            }
        }
    }

    override fun isRegisterEventBus() = true

    private fun isShowPayLoading(isShow: Boolean) {
        if (isShow) {
            // The dialog is built once and made non-cancelable so the user cannot dismiss it while
            // the order is queried. It is reused on later calls.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(requireActivity()).apply {
                    setCancelable(false)
                }
            }
            // Showing only when it is not already visible avoids re-showing during repeated true
            // values. A false value dismisses it, and nothing happens if it was never created.
            if (mLoadingDialog?.isShowing == false) {
                mLoadingDialog?.showDialog(R.string.query_order_info)
            }
        } else {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * Delivered on the main thread, so the toasts and view-model calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                //恢复初始状态
                mRechargeViewModel.getRechargeInfo(true)
                mGiftBagRechargeViewModel.getBagInfo()
                paySuccess()
            }
            PayResult.PAY_CANCEL -> {
                payCancel()
            }
            PayResult.PAY_FAIL -> {
                payFail()
            }
            // A repeated payment only shows a toast, and any other result is ignored.
            PayResult.PAY_REPETITION -> {
                ToastUtils.show(R.string.pay_repetition)
            }
            else -> {}
        }
    }

    /**
     * Only shows a toast; the data refresh for a success is started in receivePayResult before
     * this call.
     */
    private fun paySuccess() {
        ToastUtils.show(getString(R.string.pay_success))
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }
}
