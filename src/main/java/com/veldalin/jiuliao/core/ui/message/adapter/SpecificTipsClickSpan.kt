/*
 * A clickable span for system-notice text that routes a tap by touchType. Game and Recharge go to
 * the adapter's click listener. Report and every other type go to AppHelper.openTouch. The span
 * draws its text in the click colour without an underline.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

/**
 *系统通知要点击文字的点击事件
 * touchType 点击后的跳转类型
 * touchValue 点击后的跳转Value
 * adapter 消息适配器的引用
 *
 */
class SpecificTipsClickSpan(private val touchType: String,
                            private val touchValue: String,
                            private val adapter: MessageAdapter,
                            private val totalContent: String,
                            private val str: SpannableString,
                            private val targetId: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Game and Recharge pass only the type to the adapter's listener. If no listener is set,
        // the tap does nothing.
        when (touchType) {
            "Game" -> {
                //跳转到Game
                adapter.mSystemMessageClickListener?.onClick(touchType)
            }
            "Recharge" -> {
                //充值
                adapter.mSystemMessageClickListener?.onClick(touchType)
            }
            "Report" -> {
                // Report opens targetId instead of touchValue. A tap with an empty targetId does
                // nothing.
                if (targetId.isNotEmpty()) {
                    AppHelper.openTouch(touchType, targetId)
                }
            }
            else -> {
                // Any other type, including an empty one, is opened with touchValue.
                AppHelper.openTouch(touchType, touchValue)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link colour and underline first. Both are then
        // overridden here.
        super.updateDrawState(ds)
        ds.color = GlobalUtils.getColor(R.color.click_blue)
        ds.isUnderlineText = false
    }
}
