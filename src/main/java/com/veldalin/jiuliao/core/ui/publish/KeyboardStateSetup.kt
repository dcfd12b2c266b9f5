/*
 * Registers a soft-keyboard visibility callback that swaps the emoji button's icon: one image
 * while the keyboard is shown, another while it is hidden.
 */
package com.veldalin.jiuliao.core.ui.publish

import android.widget.ImageView
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder
import com.veldalin.jiuliao.core.R

internal class KeyboardStateSetup(private val activity: PublishStateActivity) : (OnKeyboardStateListenerBuilder) -> Unit {
    override fun invoke(p1: OnKeyboardStateListenerBuilder) {
        // The reported height is not used; only the visible flag picks the icon.
        p1.onKeyboardChange { visible, height ->
            if (visible) {
                // The view is looked up again on every change rather than cached, so the callback
                // holds only the activity.
                activity.findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
            } else {
                activity.findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_key_input)
            }
        }
    }
}
