/*
 * Wraps one required integer log ID; there is no default, so callers must supply it.
 */
package com.veldalin.jiuliao.common.bean.forms

class LogForm(var logId: Int)
