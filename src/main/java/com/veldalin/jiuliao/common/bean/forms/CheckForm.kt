/*
 * Holds one required content string as a plain request form.
 */
package com.veldalin.jiuliao.common.bean.forms

class CheckForm(
        var content: String
)
