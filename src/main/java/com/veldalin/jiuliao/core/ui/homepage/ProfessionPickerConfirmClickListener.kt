/*
 * Confirm-button handler for the profession picker: it calls returnData on the activity's
 * profressionOptions, then dismisses it, skipping both if null.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

class ProfessionPickerConfirmClickListener (private val listener:ProfessionPickerCustomListener):View.OnClickListener {
    override fun onClick(v: View?) {
        listener.activity.profressionOptions?.returnData()
        listener.activity.profressionOptions?.dismiss()
    }
}
