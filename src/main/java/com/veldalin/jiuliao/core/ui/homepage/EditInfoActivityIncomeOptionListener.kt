/*
 * Submit click handler that reaches the activity through the given layout, then confirms and
 * closes its incomeOptions picker if one is present.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

/**
 * 构造参数:[layout]
 */
internal class EditInfoActivityIncomeOptionListener(
    private val layout: IncomeOptionsCustomListener
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        layout.activity.incomeOptions?.returnData()
        layout.activity.incomeOptions?.dismiss()
    }

}
