/*
 * Sets up a custom basic-option picker layout. Its title copies the given text view's text, and
 * its submit button confirms and closes activity.basicOptions.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.veldalin.jiuliao.core.R

/**
 * 构造参数:[activity; tv]
 */
internal class EditInfoActivityBasicOptionsLayout(
    private val activity: EditInfoActivity,
    private val tv: TextView
) :
    CustomListener {

    override fun customLayout(v: View) {
        val tvSubmit = v.findViewById<View>(R.id.tv_certain)
        val pickerTitle = v.findViewById<TextView>(R.id.tv_title)
        pickerTitle.text = tv.text
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The selection is returned before the picker is dismissed; if basicOptions is
                // null, nothing happens.
                activity.basicOptions?.returnData()
                activity.basicOptions?.dismiss()
            }
        })
    }

}
