package com.veldalin.jiuliao.common.widgets.emotion

/**
 * 一个表情：text 是它在文本里的写法（如 "[微笑]"），drawableRes 是它的图
 */
data class Emotion(val text: String, val drawableRes: Int)
