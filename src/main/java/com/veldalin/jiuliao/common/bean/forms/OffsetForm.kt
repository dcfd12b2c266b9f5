/*
 * Holds one integer offset, which defaults to 0 when it is not supplied.
 */
package com.veldalin.jiuliao.common.bean.forms

class OffsetForm(var offset:Int=0)
