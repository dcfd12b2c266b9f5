package com.veldalin.jiuliao.common.constant

/**
 * 联系人tab类型
 */
object ContactsTabType {

    /**
     * 互相关注
     */
    const val Friend = "Friend"

    /**
     * 我关注的
     */
    const val Follow = "Follow"

    /**
     * 关注我的
     */
    const val Fan = "Fan"

    /**
     * 最近到访
     */
    const val Visit = "Visit"

    /**
     * 亲密
     */
    const val Intimate = "Intimate"
}
