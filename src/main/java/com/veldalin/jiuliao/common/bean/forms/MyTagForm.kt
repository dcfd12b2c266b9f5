/*
 * Carries one findType string, which is required and has no default value.
 */
package com.veldalin.jiuliao.common.bean.forms

class MyTagForm(var findType: String)
