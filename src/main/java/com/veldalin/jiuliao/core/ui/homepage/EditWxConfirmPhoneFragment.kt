/*
 * Dialog for editing the WeChat ID that shows the phone number from the shared view model; confirm
 * sets the save flag and closes, cancel only closes.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.UpdateWeChatViewModel

/**
 * 编辑微信号 手机号一致弹窗
 */
class EditWxConfirmPhoneFragment : BaseDialogFragment() {
    /**
     * Scoped to the host activity, so whoever observes this instance there sees the flag set
     * below.
     */
    private val mViewModel: UpdateWeChatViewModel by activityViewModels()
    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_wx_confirm_phone
    }

    override fun initViews() {
        initViewModel()
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_certain).onClickNew {
            // The flag is set before dismissing, so observers get it while this dialog is still
            // attached.
            mViewModel.dialogSaveFlag.value = true
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }

    private fun initViewModel() {
        mViewModel.phoneNumData.observe(this@EditWxConfirmPhoneFragment, Observer {
            // Null values are skipped, so the phone text keeps whatever it last showed.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_phone).text = it
            }
        })
    }


}
