/*
 * Danmu form built on SessionForm; only acceptprogramId is optional, defaulting to null.
 */
package com.veldalin.jiuliao.common.bean.forms

class DanmuForm(
        var programId: Long,
        var content: String,
        var dmlevel: Int,
        var acceptprogramId: Long? = null
) : SessionForm()
