/*
 * EditText preset for a numeric, masked password of at most four digits, with an optional cursor
 * colour.
 */
package com.veldalin.jiuliao.ui.setting

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 青少年模式的密码输入框：数字密码，最多 4 位
 */
class PasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(4))
    }

    fun setCursorColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The cursor is a bar 4 pixels wide and as tall as the text size; below Android Q the
            // call does nothing, since textCursorDrawable can only be set from API 29.
            textCursorDrawable = GradientDrawable().apply { setColor(color); setSize(4, textSize.toInt()) }
        }
    }
}
