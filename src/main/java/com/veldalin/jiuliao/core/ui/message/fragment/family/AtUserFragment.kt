/*
 * A small dialog: confirming sets the shared attention flag to true and closes it, while
 * cancelling only closes it.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.AttentionMsgListViewModel

class AtUserFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_at_user

    /**
     * Scoped to the host activity, so the flag written here reaches every other screen that uses
     * this same view model.
     */
    private val mAttentionMsgListViewModel: AttentionMsgListViewModel by activityViewModels()

    override fun initViews() {
        // view!! throws unless the layout has already been inflated when initViews runs.
        val tvAt = view!!.findViewById<TextView>(R.id.tv_at)
        tvAt.onClickNew {
            mAttentionMsgListViewModel.attentionFlag.value = true
            dismiss()
        }
        val tvCancel = view!!.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(80, 0, -2)
    }
}
