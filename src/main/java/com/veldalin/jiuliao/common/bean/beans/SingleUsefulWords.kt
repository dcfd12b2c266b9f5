package com.veldalin.jiuliao.common.bean.beans

/**
 * 常用语（招呼语）
 */
data class SingleUsefulWords(var wordsId: Long = 0, var words: String = "")
