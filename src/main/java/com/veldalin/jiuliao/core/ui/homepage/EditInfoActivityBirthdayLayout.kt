/*
 * Custom layout for activity.birthdayPicker that wires the tv_certain view, so a tap confirms the
 * current selection and then closes the picker.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

class EditInfoActivityBirthdayLayout(
    val activity: EditInfoActivity
) : CustomListener {

    override fun customLayout(v: View?) {
        // A null root view leaves the layout unbound.
        v ?: return
        //自定义布局中的控件初始化及事件处理
        val tvSubmit = v.findViewById<View>(R.id.tv_certain)
        tvSubmit.onClickNew {
            activity.birthdayPicker?.returnData()
            activity.birthdayPicker?.dismiss()
        }
    }

}
