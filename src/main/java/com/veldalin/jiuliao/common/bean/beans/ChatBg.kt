package com.veldalin.jiuliao.common.bean.beans

/**
 * @description:聊天背景
 **/
data class ChatBg(
    /**
     * 当前使用的背景样式
     */
    var bgType: String = "",
    /**
     * 图片地址链接
     */
    var url: String = ""
)
