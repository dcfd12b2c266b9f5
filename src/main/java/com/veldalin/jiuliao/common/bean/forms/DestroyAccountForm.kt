/*
 * Both fields have defaults, so the form can be built with no arguments.
 */
package com.veldalin.jiuliao.common.bean.forms

class DestroyAccountForm(
        var reasonType: String = "",//注销原因
        var remark: String? = null//额外信息

)
