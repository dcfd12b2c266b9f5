package com.veldalin.jiuliao.common.bean.beans

/**
 * 发布动态时的结果
 */
data class PublishDynamicResult(
        var failPicList: List<String> = listOf(),//失败的图片
        var failText: List<String> = listOf(),//失败的文字
        var message: String="",//错误消息
        var result: Boolean = false //总结果是否成功
)
