package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 验证结果评价
 */

data class AppraiseBean (
    /**
     * 同意数
     */
    var agreeNum: Int = 0,

    /**
     * 评价内容
     */
    var content:String = "",

    /**
     * 记录id
     */
    var recordId:Long = 0
): Serializable
