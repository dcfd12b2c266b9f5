/*
 * Callbacks from the emoji panel: clicks and long presses on an emotion, finger release, the
 * delete key, and privilege prompts.
 */
package com.veldalin.jiuliao.common.interfaces

import android.view.View
import com.veldalin.jiuliao.common.widgets.emotion.Emotion

/**
 * 表情面板的输入回调
 */
interface EmojiInputListener {
    fun onClick(type: String, emotion: Emotion)

    fun onLongClick(type: String, view: View, emotion: Emotion)

    fun onActionUp()

    fun onClickDelete()

    fun showPrivilegeFragment(code: String)
}
