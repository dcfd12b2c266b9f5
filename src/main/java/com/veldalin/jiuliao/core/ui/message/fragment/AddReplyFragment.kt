/*
 * A dialog where the user types a quick reply and sends it to the activity-scoped
 * FastReplyListViewModel. The OK button is enabled only while the input is non-empty. Tapping it
 * passes the trimmed text to addQuickReply. The dialog closes when the view model sets
 * addDismissFlag to true, and then resets the flag. Cancel closes the dialog without adding
 * anything.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClick
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FastReplyListViewModel

/**
 *@描述    添加快捷回覆
 */
class AddReplyFragment : BaseDialogFragment() {

    /**
     * The hosting activity and its other fragments share this same view model instance.
     */
    private val mFastReplyListViewModel: FastReplyListViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.fragment_add_reply

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_title).setBoldPercent()//加粗
        requireView().findViewById<TextView>(R.id.tv_cancel).setBoldPercent()//加粗
        requireView().findViewById<TextView>(R.id.tv_ok).setBoldPercent()//加粗
        initViewModel()
        requireView().findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text still enables the button. The click handler below then
                // trims that text to empty and ignores the tap.
                requireView().findViewById<TextView>(R.id.tv_ok).isEnabled =
                    s != null && s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<TextView>(R.id.tv_ok).onClickNew {
            val content = requireView().findViewById<EditText>(R.id.et).text.toString().trim()
            // For example, "  " trims to "", so no reply is added and the dialog stays open.
            if (content.isNotEmpty()) {
                mFastReplyListViewModel.addQuickReply(content)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
    }


    private fun initViewModel() {
        mFastReplyListViewModel.addDismissFlag.observe(this, Observer {
            if (it == true) {
                dismiss()
                // LiveData hands its latest value to each new observer. Clearing the flag to null
                // stops a later dialog on this shared view model from closing itself at once.
                mFastReplyListViewModel.addDismissFlag.value = null
            }

        })
    }
}
