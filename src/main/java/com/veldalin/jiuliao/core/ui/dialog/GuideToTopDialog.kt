/*
 * Shows a prompt with a user's avatar, nickname and message, read from a GuideTopBean passed
 * through fragment arguments. On confirm it asks the shared message view model to pin that user's
 * conversation, then closes.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.GuideTopBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.dialog_guide_top.*

class GuideToTopDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(award: GuideTopBean): GuideToTopDialog {
            val dialog = GuideToTopDialog()

            val bundle = Bundle()

            bundle.putParcelable(IntentParamKey.BEAN.name, award)

            dialog.arguments = bundle
            return dialog
        }
    }

    // This comes from HuanViewModelManager when the dialog is constructed rather than being scoped
    // to this fragment, so the pin request goes to that shared instance.
    private val messageViewModel = HuanViewModelManager.messageViewModel

    override fun getLayoutId() = R.layout.dialog_guide_top

    override fun order(): Int {
        return 6
    }

    override fun initViews() {
        titleText.setBoldPercent()
        okText.setBoldPercent()
        val info = arguments?.getParcelable<GuideTopBean>(IntentParamKey.BEAN.name)

        // When the arguments hold no bean, nothing is rendered and okText gets no click listener.
        info?.let {


            renderData(it)

            // The numeric userId is sent in string form, for example 1024 becomes "1024", together
            // with true to pin the conversation; dismiss follows, so the dialog closes right after
            // the request is made.
            okText.onClickNew { _ ->
                messageViewModel.setConversationTop(it.userId.toString(), true)
                dismiss()
            }
        }
    }


    // Fills the avatar, nickname and message views from the bean; initViews calls it only after
    // the bean has been read as non-null.
    private fun renderData(info: GuideTopBean) {
        sdv_head.loadImage(info.headPic, 55f, 55f)
        nick_name.text = info.nickname
        msgText.text = info.content
    }

    override fun configDialog() {
        setDialogSize(17,30)
    }
}
