package com.veldalin.jiuliao.common.bean.forms

/**
 * 空表单 用来做无参数访问
 */
class EmptyForm
