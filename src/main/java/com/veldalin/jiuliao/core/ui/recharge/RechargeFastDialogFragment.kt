/*
 * Shows a bottom-sheet quick-recharge dialog that lists recharge packages and takes the user from
 * picking one to a finished payment. Package data, the current selection and the created order all
 * live in an activity-scoped RechargeCenterViewModel, which this fragment observes. A tap on a
 * package leads to saveAppPay, either directly or through RechargeTypeFragment. saveAppPay either
 * opens a WeChat mini program or asks the view model to create an order. The order arrives through
 * payValue, and callPay hands it to Alipay, WeChat or a web page. Results come back through
 * EventBus in receivePayResult, or through a MessageProcessor callback.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.beans.RechargeRespDto
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.bean.beans.UserIdListBean
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.MinePayInfo
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.RechargeJinBiAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bottom-sheet dialog for quick recharge; its fixed height comes from getHeight and its EventBus
 * registration from isRegisterEventBus.
 */
class RechargeFastDialogFragment: BaseBottomSheetFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_fast
    }

    /**
     * Created with the fragment and filled from basicInfoData each time it emits a value.
     */
    private val mAdapter = RechargeJinBiAdapter()
    /**
     * Scoped to the host activity, so currentSelRechargeTpl and the LiveData values outlive this
     * sheet and are shared with any other user of the same activity's view model.
     */
    private val mViewModel: RechargeCenterViewModel by activityViewModels()

    /**
     * Sets up the list before the observers, so the first basicInfoData emission has an adapter to
     * fill.
     */
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_title).setBoldPercent()
        initRecyclerView()
        initViewModel()
        // A missing argument counts as 0, which shows no toast; the same value is passed to the
        // recommended-package request.
        val missAmount =  arguments?.getLong("Missing_Amount")?:0L
        if (missAmount >0L){
            ToastUtils.show("余额不足")
        }
        // This path refreshes recharge info and shows the success toast, but unlike
        // receivePayResult it does not pass true and does not dismiss the sheet.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.LianPayNotifyProcessor {
            override fun process(data: UserIdListBean) {
                mViewModel.getRechargeInfo()
                paySuccess()
            }
        })
        //请求推荐套餐...
        mViewModel.getRecomRechargeInfo(missAmount)

        // Opens the full recharge screen only if ForceUtils.activityMatch accepts the intent; this
        // sheet stays open behind it.
        requireView().findViewById<TextView>(R.id.tv_recharge)
            .onClickNew {
                val ac = activity ?: return@onClickNew
                val intent = Intent(ac, RechargeCenterActivity::class.java)
                if (ForceUtils.activityMatch(intent)) {
                    ac.startActivity(intent)
                }
            }

        requireView().findViewById<ImageView>(R.id.iv_close)
            .onClickNew {
                dismiss()
            }
    }

    /**
     * The sheet height is fixed at 429dp, converted to pixels.
     */
    override fun getHeight(): Int {
        return dp2px(429f)
    }

    /**
     * A tap stores the package as the current selection before any pay type is chosen, so
     * saveAppPay can read it later.
     */
    private fun initRecyclerView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItemOrNull(position)
            (data as? RechargeTpl)?.run {
                mViewModel.currentSelRechargeTpl = this
                //如果同一个业务code有多种支付方式，则展示选择窗口
                mRechargeTypeFragment.setMoney(this.beans, this.money)
                // With no basic info loaded yet, the tap ends here: the package is selected, but
                // no pay flow starts and nothing is logged.
                val payTypes = mViewModel.basicInfoData.value?.payTypes ?: return@setOnItemClickListener
                // If both app pay types are offered, the user picks one in the type sheet; if only
                // one is offered, it is used at once and the handler returns.
                if (payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp")) {
                    mRechargeTypeFragment.show(childFragmentManager, "RechargeTypeFragment")
                } else {
                    if (payTypes.contains("WXPayApp")) {
                        saveAppPay("WXPayApp")
                        return@setOnItemClickListener
                    } else if (payTypes.contains("AlipayApp")) {
                        saveAppPay("AlipayApp")
                        return@setOnItemClickListener
                    }
                }
                // The click event is logged only when both pay types or neither are offered,
                // because the single-type branches return first.
                val hashMap = hashMapOf<String, Any?>()
                hashMap["recharge_amount"] = money  //充值金额
                (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.umengEvent("recharge_click", hashMap)
            }
        }

    }


    /**
     * Built lazily once and reused on every tap; its listener sends the chosen type back into
     * saveAppPay.
     */
    private val mRechargeTypeFragment: RechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) {
                    if (payType == "AlipayApp"){
                        saveAppPay("AlipayApp")
                    }else if (payType == "WXPayApp"){
                        saveAppPay("WXPayApp")
                    }
                }
            }
        }
    }
    /**
     * Resolved lazily through ARouter; if it cannot be resolved, the WeChat mini-program and
     * WeChat SDK paths silently do nothing.
     */
    private val wxService: LoginAndShareService? by lazy { /*微信小程序*/
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    /**
     * Observers are tied to this fragment's lifecycle, so they stop when the sheet is destroyed,
     * even though the view model lives on.
     */
    private fun initViewModel() {

        // Setting the value to null notifies this observer again; the it?.run guard turns that
        // second call into a no-op.
        mViewModel.payValue.observe(this, Observer<PayResultInfo> {
            it?.run {
                //当callPay走了之后要重置payValue,否则页面返回，监听还会回调...
                callPay(this)
                mViewModel.payValue.value = null
            }
        })

        // Uses the same reset-to-null pattern as payValue, so an attached observer does not act
        // twice on one loading flag.
        mViewModel.isShowPayLoading.observe(this, Observer {
            it?.run {
                isShowPayLoading(this)
                mViewModel.isShowPayLoading.value = null
            }
        })

        // Each new value replaces the whole list and the balance labels.
        mViewModel.basicInfoData.observe(this, Observer<RechargeRespDto> {
            it?.let {
                mAdapter.setList(it.tplList)
                showViewByData(it)
            }
        })
    }

    /**
     * Shows the balance and the recharged-coin balance taken from the response.
     */
    private fun showViewByData(data: RechargeRespDto) {
        requireView().findViewById<TextView>(R.id.tv_balance).text = data?.beans.toString()
        requireView().findViewById<TextView>(R.id.tv_recharge_balance).text = "(充值金币: ${data.rechargeBeans})"
    }

    //保存支付App端涉及到的支付数据
    fun saveAppPay(payType: String) {
        // Needs a selected package; without one it shows a toast and stops before any network or
        // session check.
        val currentSelRechargeTpl = mViewModel.currentSelRechargeTpl ?: kotlin.run {
            ToastUtils.show("请先选择充值对象")
            return
        }
        // Example: for "AlipayApp" with alipayAggregationType "LianAPPAlipay", the order is
        // created as "LianAPPAlipay", which callPay then opens as a gateway_url web page.
        var type = payType
        if (payType == "AlipayApp"){
            val aggregationType = mViewModel.basicInfoData.value?.alipayAggregationType?:""
            if (aggregationType == "LianAPPAlipay"){
                type = "LianAPPAlipay"
            }
        }else if (payType == "WXPayApp"){
            val aggregationType = mViewModel.basicInfoData.value?.wxPayAggregationType?:""
            // The aggregated WeChat path returns early, so it skips the network and session checks
            // and creates no order here.
            if (aggregationType == "LianAPPWXPay"){
                //聚合小程序
                val form = MinePayInfo().apply {
                    money = currentSelRechargeTpl.money
                    tplId = currentSelRechargeTpl.tplId
                    rechargeEntry = "My"
                }
                form.money = currentSelRechargeTpl.money
                // Passes an empty id if none is loaded; the form goes to the mini program's pay
                // page as JSON.
                wxService?.awakenMini(requireActivity(), mViewModel.basicInfoData.value?.miniProgramId?:"", "pages/pay/pay",JsonUtil.serializeAsString(form))
                return
            }
        }
        // These checks run only on the order-creation path; the result then arrives asynchronously
        // through payValue.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        // The payType sent may be the aggregated type chosen above, while tplId always comes from
        // the selected package.
        val payFrom = PayForm().apply {
            this.payType = type
            tplId = currentSelRechargeTpl.tplId
            rechargeEntry = "My"
        }
        mViewModel.queryNewCreateAppPay(payFrom)
    }

    /**
     * Dispatches on the payType of the returned order; any other type falls through and nothing
     * happens.
     */
    private fun callPay(pay: PayResultInfo) {
        when (pay.payType) {
            "AlipayApp" -> {
                // Prefers the app's main activity for the Alipay SDK and falls back to this
                // fragment's activity if that is null.
                val am: Activity = CommonInit.getInstance().mainActivity ?: requireActivity()
                AliPayManager.payOrder(am, pay.alipayOrderInfo)
            }
            "WXPayApp" ->
                if (pay.contentString.isNotEmpty()) {
                    // A non-empty contentString means WeChat pay is done in a web page rather than
                    // through the SDK.
                    val bundle = Bundle()
                    bundle.putString("web_url", pay.contentString)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    val it = Intent(requireActivity(), WebActivity::class.java)
                    if (ForceUtils.activityMatch(it)) {
                        it.putExtras(bundle)
                        requireActivity().startActivity(it)
                    }
                } else {
                    wxService?.weiXinPay(requireActivity(), pay.wxOrderInfo)
                }
            "LianAPPAlipay" -> {
                // If gateway_url is null or empty, nothing is launched.
                val url = pay.payloadInfo?.gateway_url
                if (!url.isNullOrEmpty()) {
                    WebActivity.startWeb(requireActivity(), url!!, "", false)
                }
            }
        }
    }

    /**
     * Created on first use and kept for reuse by later loading requests.
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * The dialog is shown only if it is not already showing, so repeated true values do not stack
     * dialogs.
     */
    private fun isShowPayLoading(isShow: Boolean) {
        if (isShow) {
            if (null == mLoadingDialog) {
                mLoadingDialog = LoadingDialog(requireActivity())
                mLoadingDialog?.setCancelable(false)
            }
            mLoadingDialog?.run {
                if (!isShowing) {
                    showDialog(R.string.query_order_info)
                }
            }
        } else {
            // Hiding before the dialog was ever created does nothing, because of the null-safe
            // call.
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * 接受支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：" + result.payResult + " type=" + result.payType)
        // Only success refreshes the balance with true and closes the sheet; cancel, fail and
        // repetition only show a toast, and other results are ignored.
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                mViewModel.getRechargeInfo(true)
                paySuccess()
                dismiss()
            }
            PayResult.PAY_CANCEL -> payCancel()
            PayResult.PAY_FAIL -> payFail()
            PayResult.PAY_REPETITION -> ToastUtils.show(R.string.pay_repetition)
            else -> {
            }
        }
    }

    private fun paySuccess() {
        ToastUtils.show(getString(R.string.pay_success))
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    /**
     * Asks the base class to register this fragment on EventBus; receivePayResult depends on that
     * registration.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
