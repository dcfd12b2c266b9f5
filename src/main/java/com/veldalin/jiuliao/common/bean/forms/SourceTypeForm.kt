package com.veldalin.jiuliao.common.bean.forms

/**
 * @param sourceType 来源
 */
class SourceTypeForm(var sourceType: String)
