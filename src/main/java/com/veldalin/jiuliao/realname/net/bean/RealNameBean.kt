package com.veldalin.jiuliao.realname.net.bean

import java.io.Serializable

/**
 *
 * @property token String       腾讯回调token
 * @property need Boolean           是否需要继续实名认证
 * @property result Boolean         腾讯实名认证是否成功
 * @property perfection Int?         金豆奖励
 * @property awardCash String       现金奖励
 */
data class RealNameBean(
    /**
     * 腾讯回调token
     */
    var token: String = "",

    /**
     * true:前往腾讯实名认证
     * false: 不需要继续后续操作
     */
    var need: Boolean = true,

    /**
     * 腾讯实名认证是否成功
     */
    var result: Boolean = false,

    /**
     * 完善信息金豆奖励
     */
    var perfection: Int? = null,

    /**
     * 完善信息现金奖励
     */
    var awardCash: String = ""
) : Serializable
