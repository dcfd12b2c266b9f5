package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener
import com.veldalin.jiuliao.core.R

/**
 * Wires the confirm button (tv_certain) in the picker's custom layout to
 * EditInfoActivityIncomeOptionListener.
 */
class IncomeOptionsCustomListener(val activity: EditInfoActivity) : CustomListener {
    override fun customLayout(view: View) {
        view.findViewById<View>(R.id.tv_certain)
            .setOnClickListener(
                EditInfoActivityIncomeOptionListener(this)
            )
    }
}
