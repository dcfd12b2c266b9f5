package com.veldalin.jiuliao.common.constant

/**
 * 我的标签 类型
 */
object MyTagType {
    /**
     * 认证
     */
    const val AUTH = "Auth"

    /**
     * 喜欢
     */
    const val LIKE = "Like"

}
