package com.veldalin.jiuliao.common.constant

/**
 * 会话内容类型
 */
enum class ConversionContentType {
    /**
     * 普通文本
     */
    NormalText,
    /**
     * 富文本
     */
    RichText
}
