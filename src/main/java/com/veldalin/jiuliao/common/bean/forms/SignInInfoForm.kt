package com.veldalin.jiuliao.common.bean.forms

/**
 * @param source 查询来源，如 "UserClick"
 */
class SignInInfoForm(var source: String)
