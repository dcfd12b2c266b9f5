/*
 * Shows a tips dialog whose title and content come from its arguments. initViews fills two text
 * views from them and schedules a dismiss six seconds later. configDialog sets the size and
 * adjusts the window flags.
 */
package com.veldalin.jiuliao.common.ui.dialog

import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.constant.IntentParamKey
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TopTipsDialog : BaseDialogFragment() {

    companion object {
        /**
         * Both strings go into the arguments bundle keyed by the enum constant names, which
         * initViews reads back with the same keys.
         */
        fun newInstance(title: String, content: String): TopTipsDialog {
            val bundle = Bundle()
            bundle.putString(IntentParamKey.TITLE.name, title)
            bundle.putString(IntentParamKey.CONTENT.name, content)
            val dialog = TopTipsDialog()
            dialog.arguments = bundle
            return dialog
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_top_permission_tips
    }


    override fun initViews() {
        val title = arguments?.getString(IntentParamKey.TITLE.name)
        val content = arguments?.getString(IntentParamKey.CONTENT.name)
        // Dismisses only when both strings are missing; if just one is null, that TextView gets
        // null text while the other still shows.
        if (title == null && content == null) {
            dismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_content).text = content

        // Close the tips automatically after six seconds
        lifecycleScope.launch {
            delay(6000)
            dismiss()
        }
    }


    override fun configDialog() {
        setDialogSize(48)
        val window = this.dialog?.window ?: return
        val layoutParams = window.attributes
        layoutParams.flags =   8 //WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // Clearing this flag leaves the screen behind the tips undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)


    }


}
