/*
 * An EditText that notifies a listener when the back key is released before the input method
 * consumes it, which is when back dismisses the soft keyboard.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

import com.veldalin.jiuliao.common.interfaces.KeyBoardHideListener
import com.veldalin.jiuliao.common.utils.ULog

class InputEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    var mKeyBoardHideListener: KeyBoardHideListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        ULog.i("InputEditText  keyCode = $keyCode,event = $event,event?.action = ${event?.action}")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reacting only to ACTION_UP gives one notification per press instead of two.
            if (event?.action == KeyEvent.ACTION_UP) {
                mKeyBoardHideListener?.onKeyHide()
            }
        }
        // Returning the super result leaves the back key for the input method to close the
        // keyboard as usual.
        return super.onKeyPreIme(keyCode, event)

    }

}
