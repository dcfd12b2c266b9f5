package com.veldalin.jiuliao.common.bean.forms

/**
 * 用户协议提交的表单
 *
 */

class AgreementResultForm(
    var result: String = "True",
    var agreementCode:String = ""
)
