package com.veldalin.jiuliao.common.bean.forms

/**
 * @param postId 帖子id
 */

class PostForm(var postId: Long)
