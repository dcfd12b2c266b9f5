package com.veldalin.jiuliao.common.bean.forms

/**
 * 红包id
 */
class RedIdForm(var redId: Int)
