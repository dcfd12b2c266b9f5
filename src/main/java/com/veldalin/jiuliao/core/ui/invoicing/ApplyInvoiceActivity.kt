/*
 * Screen for submitting an invoice request. On start it asks the view model for invoice info,
 * shows the amount, and enables the submit button only when the amount is positive. A
 * personal/company switch, held in an observable property, shows or hides the company and bank
 * rows whenever the type changes. Submitting checks the typed fields, shows a loading dialog and
 * hands a form to the view model; the result observer closes the dialog and finishes the screen on
 * success. Load states drive a state pager whose error view reruns the query.
 */
package com.veldalin.jiuliao.core.ui.invoicing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.InvoiceInfo
import com.veldalin.jiuliao.common.bean.forms.ApplyInvoiceForm
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.act_apply_invoice.*
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * 申请发票
 */
class ApplyInvoiceActivity : BaseVMActivity<ApplyInvoiceViewModel>() {

    /**
     * Lazy, so the dialog is only built the first time it is checked or shown.
     */
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    companion object {
        /**
         * These are the only values currentType takes here, and the chosen one is also sent as the
         * form's titleType.
         */
        const val COMPANY = "COMPANY"
        const val PERSON = "PERSON"
    }

    /**
     * Starts as "" so the first assignment of PERSON in initViews differs from the old value and
     * runs the hide branch. Setting the same type again changes nothing, and any value other than
     * the two constants changes no views.
     */
    private var currentType: String by Delegates.observable("") { _: KProperty<*>, oldValue: String, newValue: String ->
        logger.info("oldValue=$oldValue newValue=$newValue")
        if (oldValue != newValue) {
            when (newValue) {
                COMPANY -> {
                    tv_type_personal.isSelected = false
                    tv_type_company.isSelected = true
                    ll_company_tax_no.show()
                    ll_company_address.show()
                    ll_company_tel.show()
                    ll_bank_account.show()
                    ll_bank_of_deposit.show()
                    line_company_tax_no.show()
                    line_company_address.show()
                    line_company_tel.show()
                    line_bank_account.show()
                    line_bank_of_deposit.show()
                }
                PERSON -> {
                    tv_type_personal.isSelected = true
                    tv_type_company.isSelected = false
                    ll_company_tax_no.hide()
                    ll_company_address.hide()
                    ll_company_tel.hide()
                    ll_bank_account.hide()
                    ll_bank_of_deposit.hide()
                    line_company_tax_no.hide()
                    line_company_address.hide()
                    line_company_tel.hide()
                    line_bank_account.hide()
                    line_bank_of_deposit.hide()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_apply_invoice

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "申请发票")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // No handler here ever changes this selection.
        tv_invoice_type_e.isSelected = true
        tv_create_invoice.setBoldPercent()
        // Set before the observers are attached, so the company rows are already hidden when data
        // arrives.
        currentType = PERSON
        initViewModel()
        mViewModel.queryData()
    }

    override fun initEvents(rootView: View) {
        tv_type_personal.onClickNew {
            currentType = PERSON
        }

        tv_type_company.onClickNew {
            currentType = COMPANY
        }

        tv_create_invoice.onClickNew {
            startApply()
        }

        header_page_view.imageViewBack.onClickNew {
            finish()
        }
    }

    private fun initViewModel() {
        // The dialog is dismissed on every result, so a failed submission leaves the user on the
        // filled form to retry. Only success shows a toast and finishes.
        mViewModel.invoiceCreateResult.observe(this, Observer {
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }

            if (it.isSuccess()) {
                ToastUtils.show("开票申请提交成功。")
                finish()
            }
        })

        // A result that is not a success leaves the amount and button unchanged.
        mViewModel.invoiceInfo.observe(this, Observer {
            if (it.isSuccess()) {
                renderUi(it.requireT())
            }

        })
    }

    private fun renderUi(info: InvoiceInfo) {
        tv_money.text = "${info.money}元"
        // For example, money 0.0 keeps submitting disabled, while 12.5 shows "12.5元" and enables
        // the button.
        tv_create_invoice.isEnabled = info.money > 0.0
    }

    /**
     * 开始申请发票
     */
    private fun startApply() {
        // Trimmed, so input made only of spaces counts as empty.
        val invoiceName = et_invoice_name.text.trim().toString()
        val contactInfo = et_contact_info.text.trim().toString()
        val email = et_email.text.trim().toString()


        // Checks run in order: name, then email, then the tax number for company only. The first
        // empty field shows a toast and returns before any dialog appears, and contact info is
        // never required.
        if (invoiceName.isEmpty()) {
            ToastUtils.show("请输入抬头名称")
            return
        }

        if (email.isEmpty()) {
            ToastUtils.show("请输入电子邮箱")
            return
        }

        if (currentType == PERSON) {
            // The guard keeps a repeated tap from showing the dialog a second time.
            if (!mLoadingDialog.isShowing) {
                mLoadingDialog.showDialog()
            }
            val form = ApplyInvoiceForm(titleType = currentType, name = invoiceName, eMail = email, contact = contactInfo)
            mViewModel.applyCreate(form)

        } else {
            // Of the company fields only the tax number is required, so address, phone and bank
            // values may be sent as empty strings.
            val taxNo = et_company_tax_no.text.trim().toString()
            val address = et_company_address.text.trim().toString()
            val tel = et_company_tel.text.trim().toString()
            val bankAccount = et_bank_account.text.trim().toString()
            val bankOfDeposit = et_bank_of_deposit.text.trim().toString()
            if (taxNo.isEmpty()) {
                ToastUtils.show("请输入公司税号")
                return
            }
            if (!mLoadingDialog.isShowing) {
                mLoadingDialog.showDialog()
            }
            val form = ApplyInvoiceForm(titleType = currentType, name = invoiceName, eMail = email, contact = contactInfo
                    , dutyParagraph = taxNo, companyAddress = address, telephoneNumber = tel, depositBank = bankOfDeposit, bankAccount = bankAccount
            )
            mViewModel.applyCreate(form)
        }
    }

    override fun showLoadState(state: NetState) {
        // States not listed fall into the empty else and leave the pager as it is.
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showSuccess()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // The retry button reruns queryData, which feeds both this state and the invoice
                // info observer.
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryData()
                })
            }
            else -> {
            }
        }
    }
}
