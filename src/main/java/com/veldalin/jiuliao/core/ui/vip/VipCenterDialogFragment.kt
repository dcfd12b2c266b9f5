/*
 * Shows the open-membership offer as a bottom dialog. It loads member info into its own
 * VipCenterViewModel and titles itself with the privilege whose type matches the TARGET_INDEX
 * argument. It lists the plans with the same selection handling as the VIP center page. Tapping
 * open builds a fresh pay-type sheet for the plan selected at that moment. The chosen type creates
 * an order on the fragment-scoped RechargeCenterViewModel, and payValue then starts the WeChat or
 * Alipay SDK. A successful PayResultEvent closes the dialog.
 */
package com.veldalin.jiuliao.core.ui.vip

import android.view.Gravity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.VipRechargeTypeAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import com.veldalin.jiuliao.core.ui.recharge.RechargeCenterViewModel
import com.veldalin.jiuliao.core.ui.recharge.RechargeTypeFragment
import kotlinx.android.synthetic.main.dialog_vip_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开通会员弹窗（路由 /core/activity/VipCenterDialogFragment）
 * 参数 TARGET_INDEX 为触发的权益类型，TYPE 为来源
 */
class VipCenterDialogFragment : BaseDialogFragment() {

    /**
     * Both view models are scoped to this fragment, so they are separate from any the host
     * activity holds.
     */
    private val mViewModel by viewModels<VipCenterViewModel>()
    private val mPayViewModel by viewModels<RechargeCenterViewModel>()
    private val mTplAdapter = VipRechargeTypeAdapter()

    override fun getLayoutId(): Int = R.layout.dialog_vip_center

    /**
     * Registration lets receivePayResult get the payment outcome while the dialog is open.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun initViews() {
        val privilegeType = arguments?.getString(IntentParamKey.TARGET_INDEX.name) ?: ""
        mViewModel.triggerType = arguments?.getString(IntentParamKey.TYPE.name)
        rv_vip_types.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_vip_types.adapter = mTplAdapter
        mViewModel.vipInfo.observe(this, Observer {
            if (it.isSuccess()) {
                val info = it.requireT()
                // When no privilege has the requested type, the title falls back to the generic
                // open-membership text.
                tv_privilege_title.text = info.privilegeList.firstOrNull { p -> p.type == privilegeType }?.title ?: "开通会员"
                mTplAdapter.setList(info.tplList)
            }
        })
        mPayViewModel.payValue.observe(this, Observer {
            if (it != null) {
                // The router service is looked up on each WeChat payment. If it is not a
                // LoginAndShareService, the safe call skips the payment.
                when (it.payType) {
                    "WXPayApp" -> (ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService)
                        ?.weiXinPay(requireActivity(), it.wxOrderInfo)
                    "AlipayApp" -> AliPayManager.payOrder(requireActivity(), it.alipayOrderInfo)
                }
                // Clearing the value keeps a later-attaching observer from starting the same
                // payment twice, and the null delivered by this write is skipped by the check
                // above.
                mPayViewModel.payValue.value = null
            }
        })
        mTplAdapter.setOnItemClickListener { _, _, position ->
            val old = mTplAdapter.currentSelectIndex
            mTplAdapter.currentSelectIndex = position
            mTplAdapter.notifyItemChanged(old)
            mTplAdapter.notifyItemChanged(position)
        }
        iv_close.onClickNew { dismiss() }
        tv_open_vip.onClickNew {
            val tpl = mTplAdapter.data.getOrNull(mTplAdapter.currentSelectIndex) ?: return@onClickNew
            // A new sheet is built on each tap, and its listener holds the plan captured at that
            // tap.
            RechargeTypeFragment.newInstance().also { f ->
                f.setMoney(0, tpl.money)
                f.listener = object : RechargeTypeFragment.OnActionListener {
                    override fun operate(payType: String) {
                        mPayViewModel.queryNewCreateAppPay(PayForm().also { form ->
                            form.tplId = tpl.tplId
                            form.payType = payType
                            form.triggerType = mViewModel.triggerType
                            form.rechargeEntry = "VipDialog"
                        })
                    }
                }
            }.show(childFragmentManager, "RechargeTypeFragment")
        }
        mViewModel.queryVipInfo(QueryType.INIT)
    }

    override fun configDialog() {
        // Sets the dialog size with bottom gravity.
        setDialogSize(Gravity.BOTTOM)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        // PAY_REPETITION has no case here and falls into the empty else, so it shows no message.
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                ToastUtils.show(R.string.pay_success)
                // Dismisses only on success. Cancel and failure keep the dialog open so the user
                // can retry.
                dismiss()
            }
            PayResult.PAY_CANCEL -> ToastUtils.show(R.string.pay_cancel)
            PayResult.PAY_FAIL -> ToastUtils.show(R.string.pay_fail)
            else -> {
            }
        }
    }
}
