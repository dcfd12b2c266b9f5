/*
 * Serializable data class wrapping one comment id, which defaults to 0.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class CommentIdForm(
        var commentId: Long = 0
) : Serializable
