package com.veldalin.jiuliao.common.constant

/**
 * 用户类型， 群成员, 管理员, 会长
 */
object UserType {
    /**
     * Anchor is labelled 会长 here; match on the text "Anchor", not on the label.
     */
    const val Viewer = "Viewer" //群成员（观众）
    const val Manager = "Manager" //管理员
    const val Anchor = "Anchor" //会长
    const val Customer = "Customer" //用户
    const val Visitor = "Visitor" //游客
}
