/*
 * Tag id, optional friend id and a paging offset that defaults to 0.
 */
package com.veldalin.jiuliao.common.bean.forms

class TagDetailForm(var tagId: Int, var friendId: Long?, var offset: Int = 0)
