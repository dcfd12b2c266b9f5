package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * @param postId 帖子id
 * @param parentCommentId 评论id
 * @param content 评论内容
 */
class PostCommentForm(var postId: Long = 0, var parentCommentId: Long?=null, var content: String="") : Serializable
