/*
 * Pairs a mobile string with a code string, both required, no defaults.
 */
package com.veldalin.jiuliao.common.bean.forms

class BindPhoneForm constructor(var mobile: String, var code: String)
