package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 查询二级评论列表
 */
data class SecondCommentList(
    var postId: Long = 0,
    var parentCommentId: Long = 0,
    var offset:Int=0
): Serializable
