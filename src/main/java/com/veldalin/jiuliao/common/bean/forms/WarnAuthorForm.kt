package com.veldalin.jiuliao.common.bean.forms

/**
 * @Description :	提醒主播表单
 */
class WarnAuthorForm(
    var programId: Long,
    var warnMsg: String) : SessionForm() {
}
