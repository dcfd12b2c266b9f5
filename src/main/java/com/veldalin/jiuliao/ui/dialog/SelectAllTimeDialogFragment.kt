/*
 * Shows a bottom dialog with three time ranges and a cancel option. Each option reports to the
 * optional callback and then dismisses, while the close icon dismisses without any report.
 */
package com.veldalin.jiuliao.ui.dialog

import android.view.Gravity
import android.view.ViewGroup

import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import kotlinx.android.synthetic.main.dialog_select_all_time.*

class SelectAllTimeDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_select_all_time
    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        iv_close.onClickNew { dismiss() }
        tv_time_24_hour.onClickNew {
            callback?.perform24hours()
            dismiss()
        }
        tv_time_3_day.onClickNew {
            callback?.perform3days()
            dismiss()
        }
        tv_time_7_day.onClickNew {
            callback?.perform7days()
            dismiss()
        }
        tv_cancel.onClickNew {
            callback?.performCancel()
            dismiss()
        }
    }

    interface Callback {
        fun perform24hours()

        fun perform3days()
        fun perform7days()
        fun performCancel()
    }

    // The caller assigns this before showing the dialog. While it is null, every option only
    // dismisses.
    var callback: Callback? = null
}
