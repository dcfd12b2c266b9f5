/*
 * Builds a dialog-style options picker with a custom title bar. Pressing the confirm view makes
 * the picker report its current selection, which reaches onPick as the first two option indices,
 * and then closes the picker.
 */
package com.veldalin.jiuliao.core.widgets

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

/**
 * 底部选项弹框：标题栏（view_edit_income）的"确定"交回选中的位置
 */
fun <T> Activity.optionsPicker(title: String, onPick: (Int, Int) -> Unit): OptionsPickerView<T> {
    // Declared as a nullable var before the builder runs, because the confirm listener must refer
    // to the picker before build() has returned; the click can only happen later, after picker is
    // set.
    var picker: OptionsPickerView<T>? = null
    picker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, _, _ -> onPick(options1, options2) })
            .setLayoutRes(R.layout.view_edit_income, CustomListener { v ->
                v.findViewById<TextView>(R.id.tv_title).text = title
                v.findViewById<View>(R.id.tv_certain).onClickNew {
                    picker?.returnData()
                    picker?.dismiss()
                }
            })
            .isDialog(true)
            .build<T>()
    return picker
}
