/*
 * A bottom-sheet recharge dialog that lists recharge templates, lets the user pick one and a
 * payment channel, and then starts payment. initViews wires the list, registers a pay-notify
 * processor, subscribes to the activity-scoped view model's LiveData, and requests recommended
 * templates for the missing amount passed in. Tapping an item stores it as currentSelRechargeTpl
 * in the view model. The dialog then either shows RechargeTypeFragment or calls saveAppPay
 * directly. saveAppPay either opens a mini program or sends a PayForm through
 * queryNewCreateAppPay, whose payValue result reaches callPay. The final outcome arrives as a
 * PayResultEvent in receivePayResult.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.RechargeRespDto
import com.veldalin.jiuliao.common.bean.beans.UserIdListBean
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.MinePayInfo
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PARechargeJinBiAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值弹框
 */
class A1PARechargeFastDialogFragment : BaseBottomSheetFragment() {

    /**
     * Created on the first request to show it and reused after that, so setCancelable(false) runs
     * only once.
     */
    private var mLoadingDialog: LoadingDialog? = null
    private val mAdapter = PARechargeJinBiAdapter()
    /**
     * Scoped to the host activity, so the selected template and the LiveData values are shared
     * with that activity and outlive this dialog.
     */
    private val mViewModel: RechargeCenterViewModel by activityViewModels()

    /**
     * Resolved through ARouter. If the result is not a LoginAndShareService this is null, and
     * every wxService?. call then does nothing.
     */
    private val wxService by lazy { ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService }

    /**
     * A single lazily built chooser is reused for every item tap. Its listener maps only the two
     * app channel strings to saveAppPay and ignores any other string.
     */
    private val mRechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) {
                    when (payType) {
                        "AlipayApp" -> saveAppPay("AlipayApp")
                        "WXPayApp" -> saveAppPay("WXPayApp")
                    }
                }
            }
        }
    }
    /**
     * 列表尾部布局
     */
    private val mHeaderView: View by lazy { View.inflate(context, R.layout.item_bottom_recharge_fast, null) }

    override fun getLayoutId(): Int = R.layout.fragment_recharge_fast_pa

    /**
     * [getRecomRechargeInfo]   获取数据
     *
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Must run first because it attaches the footer view that the click handler below looks
        // up.
        initRecyclerView()

        // On this notification the dialog refreshes recharge info with no argument, unlike the
        // true passed after a PayResultEvent success. It shows the success toast but stays open.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.LianPayNotifyProcessor {
            override fun process(data: UserIdListBean) {
                //重新获取充值信息
                mViewModel.getRechargeInfo()
                paySuccess()
            }
        })
        initViewModel()
        // Defaults to 0 when arguments or the key are missing. For example, 500 shows the
        // low-balance toast and is passed on as 500, while 0 still fetches recommendations with no
        // toast.
        val missingAmount = arguments?.getLong("Missing_Amount", 0L) ?: 0L
        //上一界面传递过来 余额不足，进行提示
        if (missingAmount > 0L) {
            ToastUtils.show("余额不足")
        }
        mViewModel.getRecomRechargeInfo(missingAmount)

        // 充值记录
        mHeaderView.findViewById<View>(R.id.tv_recharge).onClickNew {
            ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation(requireActivity())
        }

        //关闭窗口
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            this.dismiss()
        }

    }

    /**
     * Fixed sheet height of 473dp, converted to pixels.
     */
    override fun getHeight(): Int {
        return dp2px(473f)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(VerticalItemDecoration(dp2px(8)))
        //增加尾部布局（余额、充值记录）
        mAdapter.addFooterView(mHeaderView)
        // A position that getItemOrNull cannot map to a template is ignored, so no view model
        // state changes.
        mAdapter.setOnItemClickListener { _, _, position ->
            //选中的是某一项
            //打开选择充值方式窗口
            val currentRp = mAdapter.getItemOrNull(position)
            if (currentRp != null) {
                mViewModel.currentSelRechargeTpl = currentRp
                // Must happen before show or a direct saveAppPay, because the chooser instance is
                // reused and would keep the previous item's beans and money.
                mRechargeTypeFragment.setMoney(currentRp.beans, currentRp.money)
                //判断一下支付方式的数量
                mViewModel.basicInfoData.value?.apply {
                    // If basicInfoData or its payTypes is null, the tap only updates the selection
                    // and shows nothing.
                    payTypes?.also {
                        // With both channels the chooser opens. With exactly one, payment starts
                        // at once and the return skips the analytics event. For example, payTypes
                        // ["WXPayApp"] pays directly and never logs recharge_click.
                        if (it.contains("WXPayApp") && it.contains("AlipayApp")) {
                            //显示选择支付方式的窗口
                            mRechargeTypeFragment.show(childFragmentManager, "RechargeTypeFragment")
                        } else {
                            //说明有一种，
                            if (it.contains("WXPayApp")) {
                                //只有微信
                                saveAppPay("WXPayApp")
                                return@setOnItemClickListener
                            }
                            if (it.contains("AlipayApp")) {
                                //只有支付宝
                                saveAppPay("AlipayApp")
                                return@setOnItemClickListener
                            }
                        }

                        // Reached only when both channels exist or neither does. In the second
                        // case this event is the tap's only visible effect.
                        val params = HashMap<String, Any?>()
                        params["recharge_amount"] = currentRp.money
                        (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)
                            ?.umengEvent("recharge_click", params)
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        //获取支付信息
        mViewModel.payValue.observe(this, Observer {
            it ?: return@Observer
            callPay(it)
            mViewModel.payValue.value = null
        })
        //支付 loading 状态
        mViewModel.isShowPayLoading.observe(this, Observer {
            it ?: return@Observer
            isShowPayLoading(it)
            mViewModel.isShowPayLoading.value = null
        })
        // Not reset after use, so the latest template list and balances are applied again whenever
        // observation restarts.
        mViewModel.basicInfoData.observe(this, Observer {
            it ?: return@Observer
            mAdapter.setList(it.tplList)
            //展示数据
            showViewByData(it)
        })
    }

    /**
     * [it]    数据
     */
    @SuppressLint("SetTextI18n")
    private fun showViewByData(it: RechargeRespDto) {
        // The total balance is shown as is, and the recharged-coin part is shown in parentheses
        // beneath it.
        mHeaderView.findViewById<TextView>(R.id.tv_balance).text = it.beans.toString()
        mHeaderView.findViewById<TextView>(R.id.tv_recharge_balance).text = "(充值金币: " + it.rechargeBeans + ")"
    }

    /**
     * 发起支付
     * @param payType 支付类型
     */
    fun saveAppPay(payType: String) {
        //根据 非聚合支付 还是聚合支付
        //聚合支付（微信） -> 调用小程序支付
        //聚合支付（支付宝）-> 就只有一种方式呢
        //非聚合支付 -> APP原来的流程

        val currentRp = mViewModel.currentSelRechargeTpl
        // Guards direct calls made before any item has been tapped.
        if (currentRp == null) {
            ToastUtils.show("请先选择充值对象")
            return
        }
        //选择出支付类型
        var realPayType = payType

        if (payType == "AlipayApp") {
            //支付宝
            val aliPayAggreType = mViewModel.basicInfoData.value?.alipayAggregationType ?: ""
            // Only an alipayAggregationType equal to LianAPPAlipay switches the channel.
            // AlipayApp, any other value, or a missing value keeps the plain AlipayApp order.
            if (aliPayAggreType != "AlipayApp" && aliPayAggreType == "LianAPPAlipay") {
                //聚合
                realPayType = "LianAPPAlipay"
            }
        } else if (payType == "WXPayApp") {
            //微信
            val wxAggreType = mViewModel.basicInfoData.value?.wxPayAggregationType ?: ""
            // When the type equals LianAPPWXPay, the selected template is serialized to JSON and
            // handed to the mini program's pay page. The return then skips the network check, the
            // session check and order creation here. A missing miniProgramId is passed as an empty
            // string.
            if (wxAggreType != "WXPayApp" && wxAggreType == "LianAPPWXPay") {
                //聚合
                val minePayInfo = MinePayInfo()
                minePayInfo.money = currentRp.money
                minePayInfo.tplId = currentRp.tplId
                minePayInfo.rechargeEntry = "My"
                minePayInfo.money = currentRp.money
                wxService?.awakenMini(
                    requireActivity(), mViewModel.basicInfoData.value?.miniProgramId ?: "",
                    "pages/pay/pay",
                    JsonUtil.serializeAsString(minePayInfo)
                )
                return
            }
        }
        // The network and login checks guard only the server order path below.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        // realPayType is sent rather than payType, so an aggregated Alipay choice creates a
        // LianAPPAlipay order.
        val postData = PayForm()
        //选择出支付类型
        postData.payType = realPayType
        postData.tplId = currentRp.tplId
        postData.rechargeEntry = "My"
        //通知 viewModel 获取订单信息
        mViewModel.queryNewCreateAppPay(postData)
    }

    /**
     * 进行支付
     * [pay]   支付渠道数据
     */
    private fun callPay(pay: PayResultInfo) {
        // Any payType not listed here is ignored with no feedback. Native Alipay prefers the app's
        // main activity and falls back to the host activity.
        when (pay.payType) {
            "AlipayApp" -> AliPayManager.payOrder(CommonInit.getInstance().mainActivity ?: requireActivity(), pay.alipayOrderInfo)
            "WXPayApp" -> {
                // A non-empty contentString is opened as a web page. The page opens only if
                // ForceUtils.activityMatch accepts the intent, and nothing happens otherwise. An
                // empty contentString uses native WeChat with wxOrderInfo instead.
                if (pay.contentString.isNotEmpty()) {
                    val intent = Bundle()
                    intent.putString("web_url", pay.contentString)
                    intent.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    val where = Intent(requireActivity(), WebActivity::class.java)
                    if (ForceUtils.activityMatch(where)) {
                        where.putExtras(intent)
                        requireActivity().startActivity(where)
                    }
                } else
                    wxService?.weiXinPay(requireActivity(), pay.wxOrderInfo)
            }
            "LianAPPAlipay" -> {
                // A null or empty gateway_url leaves the order unpaid with no message.
                val alipayUrl = pay.payloadInfo?.gateway_url
                if (!alipayUrl.isNullOrEmpty()) {
                    WebActivity.startWeb(requireActivity(), alipayUrl, goHome = false)
                }
            }
        }
    }

    /**
     * 显示加载框
     * @param isShow
     */
    private fun isShowPayLoading(isShow: Boolean) {
        if (isShow) {
            // The isShowing check prevents a second showDialog when true arrives twice in a row.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(requireActivity())
                mLoadingDialog!!.setCancelable(false)
            }
            if (mLoadingDialog!!.isShowing == false)
                mLoadingDialog!!.showDialog(R.string.query_order_info)
        } else {
            // Safe to call before any dialog exists, because mLoadingDialog is then null.
            mLoadingDialog?.dismiss()
        }
    }

    /**
     *  接收支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：" + result.payResult + " type=" + result.payType)
        val payResult = result.payResult
        when (payResult) {
            // Only success refreshes with true and closes the sheet. Cancel, fail and repetition
            // just show a toast and leave the sheet open for another try.
            PayResult.PAY_SUCCESS -> {
                //重新获取充值信息
                mViewModel.getRechargeInfo(true)
                paySuccess()
                dismiss()
            }
            PayResult.PAY_CANCEL -> {
                //取消支付
                payCancel()
            }
            PayResult.PAY_FAIL -> {
                //支付失败
                payFail()
            }
            PayResult.PAY_REPETITION ->
                //支付重复
                ToastUtils.show(R.string.pay_repetition)
            else -> {}
        }
    }

    /**
     * 支付成功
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

    /**
     * Requests EventBus registration, which receivePayResult relies on to receive PayResultEvent.
     */
    override fun isRegisterEventBus(): Boolean = true
}
