package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 特权权益属性
 */
open class Privilege(
        /**
         * 权益描述
         */
        var description: String = "",
        /**
         * 资源文件
         */
        var pic: String = ""
) : Serializable
