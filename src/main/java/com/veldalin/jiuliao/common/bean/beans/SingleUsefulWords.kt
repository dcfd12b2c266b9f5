package com.veldalin.jiuliao.common.bean.beans

/**
 * 常用语
 */
data class SingleUsefulWords(var words: String = "")
