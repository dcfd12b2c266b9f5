/*
 * Shows a centred, non-cancelable dialog built from a GoldExpendPopBean passed in the arguments.
 * The confirm button calls expend, and the expendResult observer then opens the bean's touch
 * target and dismisses. The decline button opens the touch target right away and dismisses. The
 * close icon only dismisses. Without a bean, no content or click handlers are set.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.GoldExpendPopBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBgGradient
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GoldExpendModel
import kotlinx.android.synthetic.main.dialog_gold_expend.*

class GoldExpendDialog : BaseDialogFragment() {

    companion object {
        /**
         * The bean is stored as a Parcelable under the BEAN key. Both initViews and the
         * expendResult observer read it back from the arguments.
         */
        fun newInstance(award: GoldExpendPopBean): GoldExpendDialog {
            return GoldExpendDialog().apply {
                this.arguments = Bundle().apply {
                    this.putParcelable(IntentParamKey.BEAN.name, award)
                }
            }
        }
    }

    private val mViewModel: GoldExpendModel by viewModels()

    override fun getLayoutId() = R.layout.dialog_gold_expend

    /**
     * 初始化ViewModel，事件监听
     */
    private fun initViewModel() {
        // Only a successful result is acted on, so a failure leaves the dialog open. On success it
        // still dismisses only if the bean can be read from the arguments.
        mViewModel.expendResult.observe(this, Observer {
            if (it.isSuccess()) {
                arguments?.getParcelable<GoldExpendPopBean>(IntentParamKey.BEAN.name)?.let { goldExpendPopBean ->
                    if (goldExpendPopBean.touchType.isNotEmpty()) {
                        AppHelper.openTouch(goldExpendPopBean.touchType, goldExpendPopBean.touchValue)
                    }
                    this@GoldExpendDialog.dismiss()
                }
            }
        })
    }

    override fun initViews() {
        // Back presses and outside taps cannot close the dialog, so only the three buttons below
        // can close it.
        this.isCancelable = false
        initViewModel()
        titleText.setBoldPercent()
        okText.setBoldPercent()
        okText.setBgGradient(intArrayOf(GlobalUtils.formatColor("#FFFFAA00"), GlobalUtils.formatColor("#FFFF3333")), radius = intArrayOf(25, 25, 25, 25))

        var whiteBean = arguments?.getParcelable<GoldExpendPopBean>(IntentParamKey.BEAN.name)
        if (whiteBean != null) {
            renderData(whiteBean!!)
            // Confirm does not dismiss by itself; closing waits for a successful expendResult.
            okText.onClickNew {
                mViewModel.expend()
            }

            // Decline never calls expend.
            noText.onClickNew {
                if (whiteBean!!.touchType.isNotEmpty()) {
                    AppHelper.openTouch(whiteBean!!.touchType, whiteBean!!.touchValue)
                }
                this@GoldExpendDialog.dismiss()
            }
            ivClose.onClickNew {
                this@GoldExpendDialog.dismiss()
            }
        }
    }

    private fun renderData(info: GoldExpendPopBean) {
        sdv_img.loadImage(info.picValue, 260f, 190f)
        titleText.text = info.title
    }

    override fun configDialog() {
        this.setDialogSize(Gravity.CENTER, 30)
    }

    override fun order() = 12

}
