/*
 * Wires the submit button of the education picker's custom layout, so a tap confirms the selection
 * and then closes activity.educationOptions.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener
import com.veldalin.jiuliao.core.R

/**
 * 构造参数:[activity]
 */
internal class EditInfoActivityEducationLayout(
    private val activity: EditInfoActivity
) :
    CustomListener {

    override fun customLayout(v: View) {
        val tvSubmit = v.findViewById<View>(R.id.tv_certain)
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Data is returned before the picker is dismissed; if educationOptions is null,
                // the tap does nothing.
                activity.educationOptions?.returnData()
                activity.educationOptions?.dismiss()
            }
        })
    }

}
