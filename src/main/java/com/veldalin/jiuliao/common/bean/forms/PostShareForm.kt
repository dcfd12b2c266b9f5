package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * @param shareType 表情  POST帖子列表分享,SESSION 聊天置顶分享
 * @param postId 帖子分享 POST 必填
 * @param commentId 评论分享 POST的时候且分享某个评论， 必填
 * @param friendId
 */
class PostShareForm(var shareType: String? = null, var postId: Long=0, var commentId: Long?=null, var friendId: Long?=null) : Serializable
