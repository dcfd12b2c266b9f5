/*
 * Holds a program id, -1 by default, and an optional theme session id.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 主播保活接口
 *
 */
class AliveForm() : Serializable {

    /**
     * Runs the empty constructor first, then overwrites both fields.
     */
    constructor(programId: Long = -1L, themeSessionId:Int? = null) : this() {
        this.programId = programId
        this.themeSessionId = themeSessionId
    }

    //节目号
    var programId = -1L

    /**
     * 当前直播主题id
     */
    var themeSessionId:Int? = null

}
