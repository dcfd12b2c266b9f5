/*
 * Custom picker layout hook that attaches ProfessionPickerConfirmClickListener to tv_certain; the
 * handler reads this listener's activity to reach profressionOptions.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener
import com.veldalin.jiuliao.core.R

class ProfessionPickerCustomListener (val activity: EditInfoActivity):CustomListener {
    override fun customLayout(view: View) {
        view.findViewById<View>(R.id.tv_certain)
            .setOnClickListener(
                ProfessionPickerConfirmClickListener(
                    this
                )
            )
    }
}
