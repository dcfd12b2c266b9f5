/*
 * Holds a program ID and a paging offset, both defaulting to null.
 */
package com.veldalin.jiuliao.common.bean.forms

data class OnLineForm(var programId: Long? = null,
                      var offset: Int? = null)
