/*
 * Callbacks for a second-level comment: tap, long press on a view, and praise.
 */
package com.veldalin.jiuliao.common.interfaces

import android.view.View
import com.veldalin.jiuliao.common.bean.beans.DynamicComment

/**
 * 二级评论的点击、长按、点赞
 */
interface SecondCommentClickListener {
    fun secondCommentClick(comment: DynamicComment)

    fun secondLongCommentClick(view: View, comment: DynamicComment)

    fun praise(comment: DynamicComment)
}
