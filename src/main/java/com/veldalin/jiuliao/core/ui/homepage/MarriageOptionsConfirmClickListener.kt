/*
 * Confirm-button handler for the marriage picker: it calls returnData on the activity's
 * marriageOptions, then dismisses it, skipping both if null.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

class MarriageOptionsConfirmClickListener (private val listener:MarriageOptionsCustomListener):View.OnClickListener {
    override fun onClick(v: View?) {
        listener.activity.marriageOptions?.returnData()
        listener.activity.marriageOptions?.dismiss()
    }
}
