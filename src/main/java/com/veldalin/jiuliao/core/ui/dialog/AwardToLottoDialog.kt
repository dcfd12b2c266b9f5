/*
 * Shows a centred award dialog with an award's picture and name, taken from an AwardLotteryBean
 * passed in the fragment arguments. newInstance stores the bean under IntentParamKey.BEAN.name,
 * and initViews reads it back under the same key, so the two keys must stay in step. The action
 * button opens the bean's touchUrl in WebActivity and then closes the dialog. The decline text and
 * the close icon only close it. Every close goes through GlobalDialogManager.closeDialog rather
 * than dismissing this fragment directly.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.AwardLotteryBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.manager.GlobalDialogManager
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.core.R

/**
 * 跳转彩票
 *
 */
class AwardToLottoDialog : BaseDialogFragment() {
    companion object {
        /**
         * Create the dialog through this factory. A plain constructor leaves the arguments empty,
         * and initViews then wires no views at all.
         */
        fun newInstance(data: AwardLotteryBean): AwardToLottoDialog {
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name, data)

            val fragmentDialog = AwardToLottoDialog()
            fragmentDialog.arguments = bundle

            return fragmentDialog
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_award_lotto

    override fun onStart() {
        super.onStart()
        // This runs in onStart, when the Dialog object exists. Taps outside the dialog then do
        // nothing, so the user closes it with one of its own buttons.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun initViews() {

        arguments?.apply {
            // If the arguments lack the bean, data is null and the whole block is skipped. The
            // layout then keeps its default content and has no click handlers.
            val data = this.getParcelable<AwardLotteryBean>(IntentParamKey.BEAN.name)
            data?.apply {
                val sdvGift = requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift)
                sdvGift.loadImage(prodPic)

                val tvGiftName = requireView().findViewById<TextView>(R.id.tv_gift_name)
                tvGiftName.text = prodName

                val ivBtnAction = requireView().findViewById<ImageView>(R.id.iv_btn_action)
                ivBtnAction.onClickNew {
                    // The web page is started before the dialog closes. requireActivity means this
                    // must run while the fragment is still attached.
                    WebActivity.startWeb(requireActivity(), touchUrl)
                    closeDialog()
                }

                val tvActionNo = requireView().findViewById<TextView>(R.id.tv_action_no)
                tvActionNo.onClickNew {
                    closeDialog()
                }
                val ivClose = requireView().findViewById<ImageView>(R.id.close)
                ivClose.onClickNew {
                    closeDialog()
                }
            }
        }

    }

    /**
     * All three buttons route here, so the global manager closes the dialog, not a direct dismiss.
     */
    private fun closeDialog() {
        GlobalDialogManager.closeDialog()
    }

    override fun configDialog() {
        // Centres the dialog and passes a padding of 50 to the base class's sizing helper.
        setDialogSize(
            Gravity.CENTER,
            padding = 50
        )
    }

}
