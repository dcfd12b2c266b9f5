/*
 * Shows the limited-time gift bags in a centered dialog and handles buying them.
 * GiftBagRechargeViewModel.getBagInfo fills bagInfoData with the bags, purchase records, rule URL
 * and allowed pay types. Tapping a bag's button stores its template in the activity-scoped
 * RechargeCenterViewModel, then either opens RechargeTypeFragment or places the order at once. The
 * order comes back through payValue, and callPay hands it to WeChat or Alipay. The outcome arrives
 * as a PayResultEvent over EventBus, and a success reloads the bags and the balance. The shared
 * payValue and isShowPayLoading are set back to null after each use.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.BagInfo
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.GiftBagAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import com.veldalin.jiuliao.core.viewmodel.GiftBagRechargeViewModel
import kotlinx.android.synthetic.main.fragment_gift_bag_recharge.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超值礼包：限时出售的充值礼包（一行一个），买下礼包的充值模版即得礼包里的金币和礼物。
 * 送礼面板的礼包入口、余额不足时的礼包提示（AppHelper.showBalanceNotEnoughFragment）和 ValuePackage 跳转打开它。
 */
class GiftBagRechargeFragment : BaseDialogFragment() {

    /**
     * Fragment-scoped: it holds the bag list, the rule URL, the pay types and the countdown text.
     */
    private val mGiftBagRechargeViewModel: GiftBagRechargeViewModel by viewModels()

    /** 下单与支付结果同充值中心 */
    private val mRechargeViewModel: RechargeCenterViewModel by activityViewModels()

    private val mAdapter = GiftBagAdapter()
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * The route is looked up by path, and the safe cast gives null when the result is not a
     * LoginAndShareService. In that case the WeChat service branch of callPay does nothing.
     */
    private val wxService by lazy { ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService }

    /**
     * Built once and reused for every purchase. Its listener sends the chosen pay type to
     * saveAppPay, which reads the template that buy stored.
     */
    private val mRechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) = saveAppPay(payType)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gift_bag_recharge

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Required so that receivePayResult gets PayResultEvent.
     */
    override fun isRegisterEventBus() = true

    override fun initViews() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        // 只有“领取”按钮登记了点击，已领取的礼包按钮不可点
        mAdapter.setOnItemChildClickListener { _, _, position -> buy(mAdapter.data[position]) }
        iv_close.onClickNew { dismiss() }
        tv_rule.onClickNew {
            // The button does nothing until the bag info has loaded or when the rule URL is
            // missing.
            val url = mGiftBagRechargeViewModel.bagInfoData.value?.ruleUrl ?: return@onClickNew
            startActivity(Intent(requireActivity(), WebActivity::class.java).putExtra("web_url", url))
        }
        // Each new bagInfoData value replaces the list, the record text and the visibility of the
        // rule link.
        mGiftBagRechargeViewModel.bagInfoData.observe(this, Observer { it?.let { info -> showBagInfo(info) } })
        mGiftBagRechargeViewModel.showTimeContent.observe(this, Observer { tv_count_down.text = it })
        // Setting payValue back to null fires this observer again with null, and the let skips
        // that call.
        mRechargeViewModel.payValue.observe(this, Observer { value: PayResultInfo? ->
            value?.let {
                callPay(it)
                // 用过即清，重新订阅时不会再付一次
                mRechargeViewModel.payValue.value = null
            }
        })
        // Uses the same consume-and-clear pattern: true shows the loading dialog, false dismisses
        // it, and the null reset is ignored.
        mRechargeViewModel.isShowPayLoading.observe(this, Observer { show: Boolean? ->
            show?.let {
                showPayLoading(it)
                mRechargeViewModel.isShowPayLoading.value = null
            }
        })
        mGiftBagRechargeViewModel.getBagInfo()
    }

    private fun showBagInfo(info: BagInfo) {
        mAdapter.setList(info.bagList)
        // Shows one line per purchase record. For example, the nickname A and the award B give the
        // line "A B".
        tv_buy_record.text = info.buyRecord.joinToString("\n") { "${it.nickname} ${it.awardInfo}" }
        tv_buy_record.isVisible = info.buyRecord.isNotEmpty()
        tv_rule.isVisible = info.ruleUrl.isNotEmpty()
    }

    /**
     * 买一个礼包：两种支付方式都有时先选方式，只有一种时直接下单
     */
    private fun buy(bag: SingleGiftBag) {
        // The flag is compared with the exact string "True". Any other value, "true" included,
        // lets the purchase go ahead.
        if (bag.received == "True") return
        // Only tplId is filled. saveAppPay reads this shared field back, so it must be set before
        // the type picker or a direct order runs.
        mRechargeViewModel.currentSelRechargeTpl = RechargeTpl(tplId = bag.rechargeTplId)
        // currentPrice is a string, and a value that is not a number is shown as 0.
        mRechargeTypeFragment.setMoney(0, bag.currentPrice.toIntOrNull() ?: 0)
        // If the bag info has not loaded, no order is placed, although the template above is
        // already stored.
        val payTypes = mGiftBagRechargeViewModel.bagInfoData.value?.payTypes ?: return
        // With both types, the user picks one in the dialog. With one type, the order is placed at
        // once. With neither, nothing happens. For example, ["AlipayApp"] goes straight to
        // saveAppPay("AlipayApp").
        when {
            payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp") ->
                mRechargeTypeFragment.show(childFragmentManager, "RechargeTypeFragment")
            payTypes.contains("WXPayApp") -> saveAppPay("WXPayApp")
            payTypes.contains("AlipayApp") -> saveAppPay("AlipayApp")
        }
    }

    private fun saveAppPay(payType: String) {
        // Returns without ordering if buy has not stored a template.
        val tpl = mRechargeViewModel.currentSelRechargeTpl ?: return
        // Closes the picker when the order came from it. On the direct path the picker was never
        // added.
        if (mRechargeTypeFragment.isAdded) mRechargeTypeFragment.dismiss()
        mRechargeViewModel.queryNewCreateAppPay(PayForm().also {
            it.payType = payType
            it.tplId = tpl.tplId
            // Tags the order with the RechargeBag entry.
            it.rechargeEntry = "RechargeBag"
        })
    }

    private fun callPay(pay: PayResultInfo) {
        // A WeChat order with a non-empty contentString opens that URL in WebActivity; otherwise
        // wxOrderInfo goes to the WeChat service. Other pay types are ignored.
        when (pay.payType) {
            "WXPayApp" -> if (pay.contentString.isNotEmpty()) {
                startActivity(Intent(requireActivity(), WebActivity::class.java).putExtra("web_url", pay.contentString))
            } else {
                wxService?.weiXinPay(requireActivity(), pay.wxOrderInfo)
            }
            "AlipayApp" -> AliPayManager.payOrder(requireActivity(), pay.alipayOrderInfo)
        }
    }

    private fun showPayLoading(show: Boolean) {
        if (!show) {
            mLoadingDialog?.dismiss()
            return
        }
        // One dialog that cannot be cancelled is reused across loads. It is created the first time
        // loading is shown.
        val dialog = mLoadingDialog ?: LoadingDialog(requireActivity()).apply { setCancelable(false) }.also { mLoadingDialog = it }
        // Stops a second true from showing the same dialog twice.
        if (!dialog.isShowing) dialog.showDialog(R.string.query_order_info)
    }

    /**
     * Runs on the main thread because it writes LiveData through the view models and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                // 买到的礼包变为已领取，余额随之刷新
                mRechargeViewModel.getRechargeInfo(true)
                mGiftBagRechargeViewModel.getBagInfo()
                ToastUtils.show(R.string.pay_success)
            }
            PayResult.PAY_CANCEL -> ToastUtils.show(R.string.pay_cancel)
            PayResult.PAY_FAIL -> ToastUtils.show(R.string.pay_fail)
            PayResult.PAY_REPETITION -> ToastUtils.show(R.string.pay_repetition)
            else -> {}
        }
    }
}
