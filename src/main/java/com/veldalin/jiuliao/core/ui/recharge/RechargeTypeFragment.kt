/*
 * Shows a dialog where the user picks WeChat or Alipay for a recharge. It reports the choice to
 * OnActionListener as "WXPayApp" or "AlipayApp" and then closes. The bean count, money amount and
 * Alipay bonus text live in the arguments Bundle. newInstance creates that Bundle and the setters
 * write into it, so the setters must run after newInstance. initViews and reCoverView then copy
 * those values into the fields and views.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.os.Bundle
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_recharge_type.*

class RechargeTypeFragment :BaseDialogFragment(){
    private var mBeans = 0
    private var mMoney = 0
    private var mGivenBeansForAliPay = ""

    // When null, the pay buttons only dismiss the dialog.
    var listener : OnActionListener? = null



    override fun getLayoutId(): Int = R.layout.fragment_recharge_type

    override fun initViews() {
        mBeans = arguments?.getInt("mBeans")?:0
        mMoney = arguments?.getInt("mMoney")?:0
        mGivenBeansForAliPay = arguments?.getString("mGivenBeansForAliPay")?:""

        tv_price.text = mBeans.toString()
        tv_actual_price.text =  mMoney.toString()

        tv_ali_pay.setBoldPercent()
        tv_wx_pay.setBoldPercent()
        // The top price area hides only when both values are zero; beans 0 with money 5 keeps it
        // visible.
        if(mBeans == 0 && mMoney == 0 ){
            con_top.hide()
        }

        iv_close.onClickNew { this.dismiss() }

        view_weixin.onClickNew {
            listener?.operate("WXPayApp")
            dismiss()
        }

        view_ali.onClickNew {
            listener?.operate("AlipayApp")
            dismiss()
        }

        // An empty string means there is no bonus, so the label stays hidden.
        if (mGivenBeansForAliPay.isEmpty()){
            tv_ali_pay_give_away.hide()
        }
        else{
            tv_ali_pay_give_away.show()
            tv_ali_pay_give_away.text = ("加赠" + mGivenBeansForAliPay + "金币")
        }
    }

    // Reads the Bundle again so later setter calls show up, and unlike initViews it makes con_top
    // visible again when either value is nonzero.
    override fun reCoverView() {
        mBeans = arguments?.getInt("mBeans")?:0
        mMoney = arguments?.getInt("mMoney")?:0
        mGivenBeansForAliPay = arguments?.getString("mGivenBeansForAliPay")?:""

        tv_price.text = mBeans.toString()
        tv_actual_price.text =  mMoney.toString()

        if(mBeans == 0 && mMoney == 0 ){
            con_top.hide()
        }
        else{
            con_top.show()
        }

        if (mGivenBeansForAliPay.isEmpty()){
            tv_ali_pay_give_away.hide()
        }
        else{
            tv_ali_pay_give_away.show()
            tv_ali_pay_give_away.text = ("加赠" + mGivenBeansForAliPay + "金币")
        }
    }

    override fun configDialog() {
        setDialogSize(80,-1,-2)
    }


    // Writes only to arguments, so the views change on the next initViews or reCoverView.
    fun setMoney (beans : Int, money: Int){
        arguments?.putInt("mBeans",beans)
        arguments?.putInt("mMoney", money)
    }


    fun setGivenBeansForAliPay(givenBeansForAliPay : String){
        arguments?.putString("mGivenBeansForAliPay", givenBeansForAliPay)
    }

    interface OnActionListener{
        fun operate(payType: String)
    }




    companion object{
        /**
         * Attaches an empty Bundle so the setters have somewhere to write.
         */
        fun newInstance(): RechargeTypeFragment {
            val bundle = Bundle()
            val fragment = RechargeTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
