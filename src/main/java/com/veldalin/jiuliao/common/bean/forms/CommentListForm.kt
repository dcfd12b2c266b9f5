/*
 * Serializable comment list query by post id, offset and order, all defaulted.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class CommentListForm(
        var postId: Long = 0,
        var offset: Int = 0,
        var order: String = ""
) : Serializable
