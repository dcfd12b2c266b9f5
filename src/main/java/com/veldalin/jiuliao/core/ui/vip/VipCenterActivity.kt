/*
 * Runs the VIP member center. It loads the member info through VipCenterViewModel and renders the
 * privilege grid and the plan list from it. The pay flow then goes through the activity-scoped
 * RechargeCenterViewModel. Tapping the open button shows a pay-type sheet, and the chosen type
 * creates an order. The order info coming back on payValue launches the WeChat or Alipay SDK. The
 * outcome arrives later as a PayResultEvent on EventBus, and a success reloads the info so the
 * member state and button label update.
 */
package com.veldalin.jiuliao.core.ui.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.beans.VipCenterInfo
import com.veldalin.jiuliao.common.bean.beans.VipPrivilege
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.VipRechargeTypeAdapter
import com.veldalin.jiuliao.core.manager.AliPayManager
import com.veldalin.jiuliao.core.ui.recharge.RechargeCenterViewModel
import com.veldalin.jiuliao.core.ui.recharge.RechargeTypeFragment
import kotlinx.android.synthetic.main.act_vip_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * VIP 会员中心：权益、开通套餐，支付走充值中心的下单
 * Intent 参数 TYPE 为进入来源（triggerType）
 */
open class VipCenterActivity : BaseVMActivity<VipCenterViewModel>() {

    /**
     * Scoped to this activity and used only to create orders and hand back payValue.
     */
    private val mPayViewModel by viewModels<RechargeCenterViewModel>()

    private val mTplAdapter = VipRechargeTypeAdapter()

    private val mPrivilegeAdapter = object : BaseQuickAdapter<VipPrivilege, BaseViewHolder>(R.layout.item_vip_privilege) {
        override fun convert(holder: BaseViewHolder, item: VipPrivilege) {
            holder.setText(R.id.tv_privilege_name, item.title)
        }
    }

    /**
     * Resolved through ARouter on first WeChat payment. It is null when the navigation result is
     * not a LoginAndShareService, and then WeChat payment does nothing.
     */
    private val wxService: LoginAndShareService? by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    override fun getLayoutId(): Int = R.layout.act_vip_center

    /**
     * Registration is needed for receivePayResult to get PayResultEvent.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "会员中心")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.triggerType = intent?.getStringExtra(IntentParamKey.TYPE.name)
        rv_privilege.layoutManager = GridLayoutManager(this, 3)
        rv_privilege.adapter = mPrivilegeAdapter
        rv_vip_types.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_vip_types.adapter = mTplAdapter
        mViewModel.vipInfo.observe(this, Observer {
            // Failed loads are ignored here and leave the current screen as it is, since
            // showLoadState is empty as well.
            if (it.isSuccess()) {
                render(it.requireT())
            }
        })
        mPayViewModel.payValue.observe(this, Observer {
            if (it != null) {
                callPay(it)
                // Clearing the value after launching the SDK keeps an observer that attaches later
                // from launching the same order again. The null this write delivers is skipped by
                // the check above.
                mPayViewModel.payValue.value = null
            }
        })
        mViewModel.queryVipInfo(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        header_page_view.imageViewBack.onClickNew { finish() }
        // The dialog gets a copy of the whole privilege list plus the type of the tapped one.
        mPrivilegeAdapter.setOnItemClickListener { _, _, position ->
            VipPrivilegeDscDialog.newInstance(ArrayList(mPrivilegeAdapter.data), mPrivilegeAdapter.data[position].type)
                .show(this, "VipPrivilegeDscDialog")
        }
        mTplAdapter.setOnItemClickListener { _, _, position ->
            val old = mTplAdapter.currentSelectIndex
            mTplAdapter.currentSelectIndex = position
            mTplAdapter.notifyItemChanged(old)
            mTplAdapter.notifyItemChanged(position)
        }
        tv_open_vip.onClickNew {
            // Returns quietly when the selected index has no plan, for example before the list has
            // loaded.
            val tpl = mTplAdapter.data.getOrNull(mTplAdapter.currentSelectIndex) ?: return@onClickNew
            mPayTypeFragment.setMoney(0, tpl.money)
            mPayTypeFragment.show(supportFragmentManager, "RechargeTypeFragment")
        }
    }

    /**
     * One sheet is built lazily and reused for every open. Its listener reads the selected plan
     * when a pay type is picked, not when the sheet was opened.
     */
    private val mPayTypeFragment: RechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun operate(payType: String) {
                    val tpl = mTplAdapter.data.getOrNull(mTplAdapter.currentSelectIndex) ?: return
                    mPayViewModel.queryNewCreateAppPay(PayForm().also {
                        it.tplId = tpl.tplId
                        it.payType = payType
                        it.triggerType = mViewModel.triggerType
                        // The entry label is "Vip" here and "VipDialog" in
                        // VipCenterDialogFragment.
                        it.rechargeEntry = "Vip"
                    })
                }
            }
        }
    }

    private fun render(info: VipCenterInfo) {
        tv_nickname.text = info.nickname
        // The opened flag sets both the state line and the button label.
        tv_vip_state.text = if (info.opened) "会员已开通" else "未开通会员"
        tv_open_vip.text = if (info.opened) "续费会员" else "立即开通"
        mPrivilegeAdapter.setList(info.privilegeList)
        mTplAdapter.setList(info.tplList)
    }

    private fun callPay(pay: PayResultInfo) {
        // A payType other than the two matched strings launches nothing.
        when (pay.payType) {
            "WXPayApp" -> wxService?.weiXinPay(this, pay.wxOrderInfo)
            "AlipayApp" -> AliPayManager.payOrder(CommonInit.getInstance().mainActivity ?: this, pay.alipayOrderInfo)
        }
    }

    override fun showLoadState(state: NetState) {
    }

    /**
     * The method is open so subclasses can override it, as A1PAVipCenterActivity does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receivePayResult(result: PayResultEvent) {
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                ToastUtils.show(R.string.pay_success)
                // The reload uses REFRESH rather than INIT, and render then redraws the member
                // state, the label and both lists.
                mViewModel.queryVipInfo(QueryType.REFRESH)
            }
            PayResult.PAY_CANCEL -> ToastUtils.show(R.string.pay_cancel)
            PayResult.PAY_FAIL -> ToastUtils.show(R.string.pay_fail)
            PayResult.PAY_REPETITION -> ToastUtils.show(R.string.pay_repetition)
            else -> {
            }
        }
    }
}
