/*
 * Open serializable base holding a program id and a follow flag.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 相关推荐的主播

 */
open class ProgramAnchor : Serializable {
    var programId: Long = 0
    /**
     * Null by default, which is distinct from false.
     */
    var follow: Boolean? = null
}
