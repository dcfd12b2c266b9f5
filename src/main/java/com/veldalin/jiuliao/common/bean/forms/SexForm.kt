package com.veldalin.jiuliao.common.bean.forms

/**
 * 性别与生日
 */
class SexForm(
        var sexType: String = "",
        var birthday: String? = null)
