package com.veldalin.jiuliao.common.bean.forms

/**
 * @Description :	特权图片配置提交参数
 */
class WordsIdForm(
        var wordsId: Long
) {
}
